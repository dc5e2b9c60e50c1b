/*
 * Stand-in for the Realm Java (realm-android-library) proxy interface that the real library's
 * annotation processor generates for the model class
 * com.renlemex.renlemex.data.entity.support.CompletedPod:
 * its realmGet$/realmSet$ accessors as the entity declares them. Part of the in-memory Realm in
 * stubs/io/realm; nothing implements it but the entity.
 */
package io.realm;

/**
 * Field accessors of CompletedPod.
 */
public interface com_renlemex_renlemex_data_entity_support_CompletedPodRealmProxyInterface {

    public int realmGet$completed();
    public int realmGet$podId();
    public void realmSet$completed(int completed);
    public void realmSet$podId(int podId);
}
