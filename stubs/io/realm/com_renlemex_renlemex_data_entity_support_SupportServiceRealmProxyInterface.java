/*
 * Stand-in for the Realm Java (realm-android-library) proxy interface that the real library's
 * annotation processor generates for the model class
 * com.renlemex.renlemex.data.entity.support.SupportService:
 * its realmGet$/realmSet$ accessors as the entity declares them. Part of the in-memory Realm in
 * stubs/io/realm; nothing implements it but the entity.
 */
package io.realm;

/**
 * Field accessors of SupportService.
 */
public interface com_renlemex_renlemex_data_entity_support_SupportServiceRealmProxyInterface {

    public String realmGet$dataJson();
    public int realmGet$id();
    public String realmGet$imageUrl();
    public int realmGet$order();
    public Integer realmGet$parentId();
    public int realmGet$sectionOrder();
    public String realmGet$sectionTitle();
    public int realmGet$sectionTypeId();
    public Integer realmGet$serviceId();
    public String realmGet$subtitle();
    public String realmGet$title();
    public Integer realmGet$typeId();
    public String realmGet$typeTitle();
    public void realmSet$dataJson(String dataJson);
    public void realmSet$id(int id);
    public void realmSet$imageUrl(String imageUrl);
    public void realmSet$order(int order);
    public void realmSet$parentId(Integer parentId);
    public void realmSet$sectionOrder(int sectionOrder);
    public void realmSet$sectionTitle(String sectionTitle);
    public void realmSet$sectionTypeId(int sectionTypeId);
    public void realmSet$serviceId(Integer serviceId);
    public void realmSet$subtitle(String subtitle);
    public void realmSet$title(String title);
    public void realmSet$typeId(Integer typeId);
    public void realmSet$typeTitle(String typeTitle);
}
