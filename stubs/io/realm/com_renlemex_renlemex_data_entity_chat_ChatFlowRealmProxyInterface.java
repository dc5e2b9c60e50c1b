/*
 * Stand-in for the Realm Java (realm-android-library) proxy interface that the real library's
 * annotation processor generates for the model class
 * com.renlemex.renlemex.data.entity.chat.ChatFlow:
 * its realmGet$/realmSet$ accessors as the entity declares them. Part of the in-memory Realm in
 * stubs/io/realm; nothing implements it but the entity.
 */
package io.realm;

/**
 * Field accessors of ChatFlow.
 */
public interface com_renlemex_renlemex_data_entity_chat_ChatFlowRealmProxyInterface {

    public int realmGet$id();
    public void realmSet$id(int i);
    public String realmGet$title();
    public void realmSet$title(String s);
    public String realmGet$subtitle();
    public void realmSet$subtitle(String s);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String s);
    public int realmGet$order();
    public void realmSet$order(int i);
}
