package com.renlemex.renlemex.data.entity;

/**
 * A row of a RecyclerView list. Adapters switch on getViewType() to choose the holder and the
 * layout of each row.
 */
public abstract class ListItem {

    public ListItem() {
    }

    public abstract int getViewType();
}
