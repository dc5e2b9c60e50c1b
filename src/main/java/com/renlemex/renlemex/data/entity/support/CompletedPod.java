/*
 * A Realm record that pairs a pod id with an int completed value, keyed by podId as its primary
 * key. The public getters and setters route through the realmGet$ and realmSet$ accessors, which
 * here read and write the plain fields. A subclass that overrides those accessors therefore
 * changes where every read and write goes.
 */
package com.renlemex.renlemex.data.entity.support;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_renlemex_renlemex_data_entity_support_CompletedPodRealmProxyInterface;

public class CompletedPod extends RealmObject implements com_renlemex_renlemex_data_entity_support_CompletedPodRealmProxyInterface {

    /**
     * As the primary key, podId must be unique among stored CompletedPod objects.
     */
    @PrimaryKey
    private int podId;
    private int completed;

    public CompletedPod() {
        // The check is true only for a subclass that also implements RealmObjectProxy; a plain CompletedPod skips
        // the call.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public CompletedPod(int podId, int completed) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Values go through the setters rather than straight into the fields, so the accessor
        // chain is used even during construction.
        setPodId(podId);
        setCompleted(completed);
    }

    // Getters

    public int getCompleted() {
        return realmGet$completed();
    }

    public int getPodId() {
        return realmGet$podId();
    }

    // Setters

    public void setCompleted(int completed) {
        realmSet$completed(completed);
    }

    public void setPodId(int podId) {
        realmSet$podId(podId);
    }

    @Override
    public int realmGet$completed() {
        return completed;
    }

    @Override
    public int realmGet$podId() {
        return podId;
    }

    @Override
    public void realmSet$completed(int completed) {
        this.completed = completed;
    }

    @Override
    public void realmSet$podId(int podId) {
        this.podId = podId;
    }

} // class CompletedPod
