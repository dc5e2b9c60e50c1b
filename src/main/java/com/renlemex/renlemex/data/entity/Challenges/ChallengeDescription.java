package com.renlemex.renlemex.data.entity.Challenges;

import com.google.gson.Gson;
import com.renlemex.renlemex.data.entity.dynamic.DynamicMetadata;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

/**
 * A page of dynamic rows (a challenge's description, the SOS page): {"style": {...},
 * "elements": [...]}. Realm keeps only the two JSON strings, so initialiseJson() must run before
 * the object is saved; after a load the parsed parts are rebuilt from the strings on first use.
 */
public class ChallengeDescription extends RealmObject {

    private String styleString;
    private String elementsString;

    @Ignore
    private DynamicMetadata.DynamicRowStyle style;
    @Ignore
    private DynamicMetadata.DynamicRow[] elements;

    /**
     * Writes the parsed style and elements into their stored strings. Parts that are null leave
     * their string as it is.
     */
    public void initialiseJson() {
        Gson gson = new Gson();
        if (style != null) {
            styleString = gson.toJson(style);
        }
        if (elements != null) {
            elementsString = gson.toJson(elements);
        }
    }

    public DynamicMetadata.DynamicRowStyle getStyle() {
        if (style == null && styleString != null) {
            style = new Gson().fromJson(styleString, DynamicMetadata.DynamicRowStyle.class);
        }
        return style;
    }

    public DynamicMetadata.DynamicRow[] getElements() {
        if (elements == null && elementsString != null) {
            elements = new Gson().fromJson(elementsString, DynamicMetadata.DynamicRow[].class);
        }
        return elements;
    }
}
