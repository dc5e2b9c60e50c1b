/*
 * Turns an array of server-described form rows into typed list items, renders each through a
 * matching view holder, and records the user's answers in one key-to-value map that every bound
 * row shares. setItemsFromRowData builds the items and seeds missing answer keys, and
 * onCreateViewHolder inflates a layout for each view type. onBindViewHolder fills the views, then
 * reads and writes the answers map through click listeners and text watchers. Buttons and table
 * rows send their actions to an OnActionSelectedListener, and validateAnswers checks that each
 * Submittable item has a non-null answer. The nested DynamicDecoration reads items back from the
 * adapter and turns per-row style margins and the adapter's first and last padding into item
 * offsets.
 */
package com.renlemex.renlemex.data.entity.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.entity.ListItem;
import com.renlemex.renlemex.data.network.Networking;
import com.renlemex.renlemex.utils.FontUtils;
import com.renlemex.renlemex.utils.ViewUtils;

import java.util.ArrayList;

/**
 * RecyclerView adapter that renders dynamic form rows and collects their answers.
 */
public class DynamicAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by each item's getViewType and switched on in onCreateViewHolder,
     * onBindViewHolder and DynamicDecoration. They must stay distinct. Any code onCreateViewHolder
     * does not match, TYPE_LOADING included, gets the loading layout.
     */
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_FORM_LABEL = 2;
    public static final int TYPE_FORM_SECTION_HEADING = 3;
    public static final int TYPE_FORM_CHECKBOX = 4;
    public static final int TYPE_FORM_TEXTVIEW = 5;
    public static final int TYPE_FORM_TEXTFIELD = 6;
    public static final int TYPE_FORM_BUTTON = 7;
    public static final int TYPE_REFLECTION_HEADER = 101;
    public static final int TYPE_FORM_TABLE_ITEM = 8;
    public static final int TYPE_FORM_IMAGE = 9;

    /**
     * Extra offset that DynamicDecoration adds above position 0 and below the last position; a
     * value of 0 or less adds nothing.
     */
    private int firstItemTopPadding = 0;
    private int lastItemBottomPadding = 0;

    private Context context;
    private LayoutInflater inflater;

    /**
     * Backing list for every position lookup. setItems and setItemsFromRowData replace it as a
     * whole; nothing here edits it in place.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * When false, checkbox taps are ignored, text inputs are made non-focusable and get no
     * watcher, and buttons are hidden. Only the four-argument constructor can change it.
     */
    private boolean isEditable = true;
    private ViewHolderCreationListener viewHolderCreationListener;

    private OnActionSelectedListener onActionSelectedListener;

    /**
     * Answers keyed by each Submittable item's key: Boolean for checkboxes, String for text
     * inputs. Bound rows read it to restore their state after recycling and write it on every tap
     * or keystroke, so it is the single record of what the user entered.
     */
    private ArrayMap<String, Object> answers = new ArrayMap<>();

    /**
     * Uses the defaults: no first or last padding, and editable rows.
     */
    public DynamicAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public DynamicAdapter(Context context, int firstItemTopPadding, int lastItemBottomPadding) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.firstItemTopPadding = firstItemTopPadding;
        this.lastItemBottomPadding = lastItemBottomPadding;
    }

    /**
     * Read-only mode can be chosen only here, because isEditable has no setter.
     */
    public DynamicAdapter(Context context, int firstItemTopPadding, int lastItemBottomPadding, boolean isEditable) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.firstItemTopPadding = firstItemTopPadding;
        this.lastItemBottomPadding = lastItemBottomPadding;
        this.isEditable = isEditable;
    }

    /**
     * Resolves font type, variant, size and colour by layering the row style over the default
     * style, so each field the row style sets replaces the default's. Type comes from the font's
     * type, or from its name when type is null. Example: a default with size 18 and type "X", plus
     * a row style with size 0 and name "Y", gives type "Y" and the size derived from 18, because a
     * size of 0 or less is ignored. Color.parseColor throws on a colour string it cannot parse.
     */
    private void applyStyleToTextView(TextView textView, DynamicMetadata.DynamicRowStyle style, DynamicMetadata.DynamicRowStyle defaultStyle, boolean shouldApplyDefault) {
        // Starting size is the body dimension in pixels. It is used whenever neither style gives a
        // positive size.
        float textSize = context.getResources().getDimension(R.dimen.text_body);
        String type = null;
        String variant = null;
        if (defaultStyle != null && defaultStyle.getFont() != null) {
            if (defaultStyle.getFont().getType() != null) {
                type = defaultStyle.getFont().getType();
            } else if (defaultStyle.getFont().getName() != null) {
                type = defaultStyle.getFont().getName();
            }

            if (defaultStyle.getFont().getVariant() != null) {
                variant = defaultStyle.getFont().getVariant();
            }

            if (defaultStyle.getFont().getSize() > 0) {
                textSize = ViewUtils.convertRelativeFontSize(context, defaultStyle.getFont().getSize());
            }

            if (defaultStyle.getFont().getColor() != null) {
                textView.setTextColor(Color.parseColor(defaultStyle.getFont().getColor()));
            }

            // Any font in either style forces typeface and size to be applied, even when the
            // caller passed false.
            shouldApplyDefault = true;
        }
        if (style != null && style.getFont() != null) {
            if (style.getFont().getType() != null) {
                type = style.getFont().getType();
            } else if (style.getFont().getName() != null) {
                type = style.getFont().getName();
            }

            if (style.getFont().getVariant() != null) {
                variant = style.getFont().getVariant();
            }

            if (style.getFont().getSize() > 0) {
                textSize = ViewUtils.convertRelativeFontSize(context, style.getFont().getSize());
            }

            if (style.getFont().getColor() != null) {
                textView.setTextColor(Color.parseColor(style.getFont().getColor()));
            }

            shouldApplyDefault = true;
        }

        // With true and no font in either style, the body size and FontUtils' result for a null
        // type and variant are still set, which resets a recycled view's earlier styling. With
        // false and no fonts, the view is left untouched.
        if (shouldApplyDefault) {
            float textSizePx = ViewUtils.scalePixelsToDisplay(context, textSize);

            Typeface typeface = FontUtils.resolveTypeface(context, type, variant);

            textView.setTypeface(typeface);
            // The unit is pixels, so the value from scalePixelsToDisplay is used as given, with no
            // further scaled-pixel conversion by the platform.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
    }

    /**
     * Shows the checked state by swapping the circle background at once and fading the tick's
     * alpha to 1 or 0. A duration of 0 makes a recycled row jump straight to the right state
     * instead of animating from the previous row's state.
     */
    private void checkCheckbox(CheckboxViewHolder viewHolder, boolean checked, boolean shouldAnimate) {
        float alpha = 0f;

        int duration = shouldAnimate ? 100 : 0;

        int checkboxBg = R.drawable.bg_survey_checkbox_circle;

        if (checked) {
            alpha = 1f;
            checkboxBg = R.drawable.bg_survey_checkbox_circle_blue;
        }

        viewHolder.tickContainer.setBackgroundResource(checkboxBg);
        viewHolder.tick.animate().setDuration(duration).alpha(alpha).start();
    }

    /**
     * Maps one font name to a bundled font resource; every other name gets Typeface.DEFAULT.
     */
    private Typeface getTypefaceForFont(String fontName) {
        if (fontName.equals("BarlowCondensed-Bold")) {
            return ResourcesCompat.getFont(context, R.font.barlowcondensed_bold);
        }

        return Typeface.DEFAULT;
    }

    /**
     * Routes a button or table-row action by its type. "complete" or "submit" calls onSubmit,
     * "cancel" calls onCancel, and any other type goes to onCustomAction together with the row's
     * data. A null action does nothing, and with no listener registered the tap is only logged.
     */
    private void handleAction(DynamicMetadata.DynamicRowDataAction action, DynamicMetadata.DynamicRowData rowData) {
        if (onActionSelectedListener != null) {
            Log.d("DYNAMIC_ADAPTER", "onActionSelectedListener != null. data: " + rowData);
            if (action != null) {
                if (action.getType().equals("complete") || action.getType().equals("submit")) {
                    onActionSelectedListener.onSubmit();
                } else if (action.getType().equals("cancel")) {
                    onActionSelectedListener.onCancel();
                } else {
                    onActionSelectedListener.onCustomAction(action, rowData);
                }
            }
        } else {
            Log.d("DYNAMIC_ADAPTER", "onActionSelectedListener = null");
        }
    }

    /**
     * Read by DynamicDecoration through the adapter it finds on the RecyclerView.
     */
    public int getFirstItemTopPadding() {
        return firstItemTopPadding;
    }

    public int getLastItemBottomPadding() {
        return lastItemBottomPadding;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each item supplies its own type, so the item list alone decides which layout a position
     * gets.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * The listener hears about every holder onCreateViewHolder builds, once the holder exists.
     */
    public void setViewHolderCreationListener(ViewHolderCreationListener viewHolderCreationListener) {
        this.viewHolderCreationListener = viewHolderCreationListener;
    }

    /**
     * Fills a recycled holder for the item at position. Each cast pair relies on getItemViewType
     * and onCreateViewHolder using the same type codes; an item whose type does not match its
     * holder class would throw ClassCastException here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = items.get(position).getViewType();
        if (type == TYPE_FORM_LABEL) {
            LabelItem item = (LabelItem) items.get(position);
            final LabelViewHolder labelViewHolder = (LabelViewHolder) holder;

            labelViewHolder.title.setText(item.getTitle());

            // Passing true makes the label's typeface and size reset on every bind, even when the
            // row has no style.
            applyStyleToTextView(labelViewHolder.title, item.getStyle(), item.getDefaultStyle(), true);
        } else if (type == TYPE_FORM_SECTION_HEADING) {
            SectionHeaderItem item = (SectionHeaderItem) items.get(position);
            final SectionHeaderViewHolder sectionHeaderViewHolder = (SectionHeaderViewHolder) holder;

            // Only the text is bound here; the item's style is used only for margins in
            // DynamicDecoration.
            sectionHeaderViewHolder.leftHeader.setText(item.getLeftTitle());
            sectionHeaderViewHolder.title.setText(item.getTitle());
        } else if (type == TYPE_FORM_CHECKBOX) {
            CheckboxItem item = (CheckboxItem) items.get(position);
            final CheckboxViewHolder checkboxViewHolder = (CheckboxViewHolder) holder;

            // A missing key means unchecked. setItemsFromRowData seeds false for each non-null
            // checkbox key, so this default mostly affects items given through setItems.
            boolean checked = false;
            checkboxViewHolder.title.setText(item.getTitle());

            if (answers.containsKey(item.getKey())) {
                checked = (boolean) answers.get(item.getKey());
            }

            // Binds without animation so a reused holder shows this row's state immediately.
            checkCheckbox(checkboxViewHolder, checked, false);

            // The listener is replaced on every bind and captures this item, so a recycled holder
            // never toggles the previous row's key.
            checkboxViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isEditable) {
                        boolean isChecked = false;
                        // State is read again from answers on each tap instead of being kept in
                        // the view, so toggling stays correct across rebinds: absent or false
                        // becomes true, and true becomes false.
                        if (answers.containsKey(item.getKey())) {
                            isChecked = (boolean) answers.get(item.getKey());
                        }

                        answers.put(item.getKey(), !isChecked);

                        checkCheckbox(checkboxViewHolder, !isChecked, true);
                    }
                }
            });
        } else if (type == TYPE_FORM_TEXTVIEW) {
            final TextViewItem item = (TextViewItem) items.get(position);
            final TextViewViewHolder textViewViewHolder = (TextViewViewHolder) holder;

            String hint = item.getHint();

            textViewViewHolder.input.setHint(hint);
            // The old watcher must come off before setText. Otherwise, setting this row's text
            // would fire the previous row's watcher and overwrite that row's answer with this
            // row's text.
            if (textViewViewHolder.textWatcher != null) {
                textViewViewHolder.input.removeTextChangedListener(textViewViewHolder.textWatcher);
            }

            // A missing answer shows as empty text.
            String text = "";
            if (answers.containsKey(item.getKey())) {
                text = (String) answers.get(item.getKey());
            }

            textViewViewHolder.input.setText(text);

            // Read-only rows get no watcher, so nothing they show can change answers.
            if (!isEditable) {
                textViewViewHolder.input.setFocusable(false);
            } else {
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Every change stores the whole current text, so answers always holds the
                        // latest string, including an empty one after everything is deleted.
                        answers.put(item.getKey(), charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                };

                // Kept on the holder so the next bind can remove exactly this watcher.
                textViewViewHolder.textWatcher = textWatcher;
                // Added after setText, so loading the stored answer into the field does not write
                // it back.
                textViewViewHolder.input.addTextChangedListener(textWatcher);
            }
        } else if (type == TYPE_FORM_TEXTFIELD) {
            // Same watcher handling as the text view branch, plus a left title shown beside the
            // input.
            final TextFieldItem item = (TextFieldItem) items.get(position);
            final TextFieldViewHolder textFieldViewHolder = (TextFieldViewHolder) holder;

            String leftText = item.getLeftText();
            String hint = item.getHint();

            textFieldViewHolder.leftTitle.setText(leftText);
            textFieldViewHolder.input.setHint(hint);
            if (textFieldViewHolder.textWatcher != null) {
                textFieldViewHolder.input.removeTextChangedListener(textFieldViewHolder.textWatcher);
            }

            String text = "";
            if (answers.containsKey(item.getKey())) {
                text = (String) answers.get(item.getKey());
            }
            textFieldViewHolder.input.setText(text);


            if (!isEditable) {
                textFieldViewHolder.input.setFocusable(false);
            } else {
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        answers.put(item.getKey(), charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                };

                textFieldViewHolder.textWatcher = textWatcher;
                textFieldViewHolder.input.addTextChangedListener(textWatcher);
            }
        } else if (type == TYPE_FORM_BUTTON) {
            final ButtonItem item = (ButtonItem) items.get(position);
            ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;

            // In read-only mode the whole row is hidden; the label and click listener are still
            // set.
            if (!isEditable) {
                buttonViewHolder.itemView.setVisibility(View.GONE);
            }

            String label = item.getLabel();

            buttonViewHolder.button.setText(label);
            // Passes the item's action together with its whole row data, so custom actions can
            // read any field the server sent on that row.
            buttonViewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("DYNAMIC_ADAPTER", "Button on click");

                    handleAction(item.getAction(), item.getData());
                }
            });
        } else if (type == TYPE_REFLECTION_HEADER) {
            ReflectionHeaderViewHolder viewHolder = (ReflectionHeaderViewHolder) holder;
            ReflectionHeaderItem item = (ReflectionHeaderItem) items.get(position);

            viewHolder.title.setText(item.getTitle());
            viewHolder.subtitle.setText(item.getSubtitle());
        } else if (type == TYPE_FORM_TABLE_ITEM) {
            final SurveyTableItem item = (SurveyTableItem) items.get(position);
            SurveyTableViewHolder viewHolder = (SurveyTableViewHolder) holder;

            viewHolder.title.setText(item.getLabel());

            // The subtitle comes from the row data, not from the item's label. It is hidden with
            // GONE when null or empty, so the title takes the freed space.
            if (item.getData().getSubtitle() != null && !item.getData().getSubtitle().isEmpty()) {
                viewHolder.subtitle.setText(item.getData().getSubtitle());
                viewHolder.subtitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.subtitle.setVisibility(View.GONE);
            }

            // Called with no default and with false, so the title changes only when the row style
            // has a font; otherwise it keeps the layout's own styling.
            if (item.getStyle() != null) {
                applyStyleToTextView(viewHolder.title, item.getStyle(), null, false);
            }

            // The whole row is the tap target, and it passes the same action and data pair to
            // handleAction as buttons do.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleAction(item.getAction(), item.getData());
                }
            });
        } else if (type == TYPE_FORM_IMAGE) {
            final DynamicImageItem item = (DynamicImageItem) items.get(position);
            final DynamicImageViewHolder imageViewHolder = (DynamicImageViewHolder) holder;

            // With no URL, neither a scale type nor an image load is applied.
            if (item.getUrl() != null) {
                RequestOptions requestOptions = new RequestOptions();

                // "cover" crops to fill the view and "contain" fits the image inside it, each with
                // the matching Glide transform. "fill" stretches with FIT_XY and no transform. Any
                // other mode keeps the layout's scale type and Glide's defaults.
                if (item.getContentMode() != null) {
                    if (item.getContentMode().equals("cover")) {
                        imageViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        requestOptions = requestOptions.centerCrop();
                    } else if (item.getContentMode().equals("contain")) {
                        imageViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        requestOptions = requestOptions.centerInside();
                    } else if (item.getContentMode().equals("fill")) {
                        imageViewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }

                // -1 is the starting value setItemsFromRowData keeps when a row has no data; with
                // it, the layout's height is left alone.
                if (item.getAspectRatio() != -1) {
                    // The height depends on the measured width, which is known only after layout,
                    // so the resize waits for a global layout pass.
                    imageViewHolder.image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed first, so the resize runs once per bind instead of on every
                            // later layout.
                            imageViewHolder.image.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            ViewGroup.LayoutParams layoutParams = imageViewHolder.image.getLayoutParams();

                            // The ratio is height over width. For example, a measured width of
                            // 1080 and a ratio of 0.5 give a height of 540; the int cast drops any
                            // fraction.
                            layoutParams.height = (int) (imageViewHolder.image.getMeasuredWidth() * item.getAspectRatio());
                            imageViewHolder.image.setLayoutParams(layoutParams);
                        }
                    });
                }

                // The URL goes through Networking.getWellbeingUrl before loading. Glide ties the
                // request to this ImageView, so a later load into the same recycled view replaces
                // it.
                Glide.with(context)
                        .load(Networking.getWellbeingUrl(item.getUrl()))
                        .apply(requestOptions)
                        .into(imageViewHolder.image);
            }
        }
    }

    /**
     * Inflates one layout per view type without attaching it to the parent, since RecyclerView
     * attaches it itself. Unmatched types, TYPE_LOADING included, fall through to the loading
     * layout, so holder is never null when returned.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_FORM_LABEL) {
            View view = inflater.inflate(R.layout.listitem_survey_label, parent, false);

            holder = new LabelViewHolder(view);
        } else if (viewType == TYPE_FORM_SECTION_HEADING) {
            View view = inflater.inflate(R.layout.listitem_survey_section_header, parent, false);

            holder = new SectionHeaderViewHolder(view);
        } else if (viewType == TYPE_FORM_CHECKBOX) {
            View view = inflater.inflate(R.layout.listitem_survey_checkbox, parent, false);

            holder = new CheckboxViewHolder(view);
        } else if (viewType == TYPE_FORM_TEXTVIEW) {
            View view = inflater.inflate(R.layout.listitem_survey_textview, parent, false);

            holder = new TextViewViewHolder(view);
        } else if (viewType == TYPE_FORM_TEXTFIELD) {
            View view = inflater.inflate(R.layout.listitem_survey_textfield, parent, false);

            holder = new TextFieldViewHolder(view);
        } else if (viewType == TYPE_FORM_BUTTON) {
            View view = inflater.inflate(R.layout.listitem_survey_button, parent, false);

            holder = new ButtonViewHolder(view);
        } else if (viewType == TYPE_REFLECTION_HEADER) {
            View view = inflater.inflate(R.layout.listitem_support_reflection_survey_header, parent, false);

            holder = new ReflectionHeaderViewHolder(view);
        } else if (viewType == TYPE_FORM_TABLE_ITEM) {
            View view = inflater.inflate(R.layout.listitem_survey_table_item, parent, false);

            holder = new SurveyTableViewHolder(view);
        } else if (viewType == TYPE_FORM_IMAGE) {
            View view = inflater.inflate(R.layout.listitem_dynamic_image, parent, false);

            holder = new DynamicImageViewHolder(view);
        }else {
            View view = inflater.inflate(R.layout.listitem_generic_loading, parent, false);

            holder = new LoadingViewHolder(view);
        }

        // Called for every type, loading included, so a listener can adjust freshly inflated views
        // before their first bind.
        if (viewHolderCreationListener != null) {
            viewHolderCreationListener.viewHolderCreated(viewType, holder);
        }

        return holder;
    }

    /**
     * Stores the caller's map itself, so later row edits write into that same map. Called after
     * setItemsFromRowData, it replaces the map that method seeded. Called before it, the given
     * answers are kept and only missing keys get seeded.
     */
    public void setAnswers(ArrayMap<String, Object> answers) {
        this.answers = answers;

        notifyDataSetChanged();
    }

    /**
     * Takes the list as given and seeds no answers. Only this path can add reflection header or
     * loading items, because the row parser never creates them.
     */
    public void setItems(ArrayList<ListItem> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    /**
     * Rebuilds the whole item list from server rows in array order, then refreshes every position.
     * Each known row type maps to one item. "sectionHeader" and "questionHeader" both become
     * section headers, and rows of any other type are skipped. A null rows array gives an empty
     * list.
     */
    public void setItemsFromRowData(DynamicMetadata.DynamicRow[] rows, DynamicMetadata.DynamicRowStyle defaultStyle) {
        this.items = new ArrayList<>();

        if (rows != null) {
            for (DynamicMetadata.DynamicRow r : rows) {
                if (r.getType().equals("label")) {
                    // A label row without data or text falls back to a fixed placeholder, so the
                    // row is still shown.
                    String text = "Oopsie Woopsie";

                    if (r.getData() != null) {
                        if (r.getData().getText() != null) {
                            text = r.getData().getText();
                        }
                    }

                    // The shared default style travels with each label; no other row kind receives
                    // it.
                    this.items.add(new LabelItem(text, r.getStyle(), defaultStyle));
                } else if (r.getType().equals("sectionHeader")) {
                    String leftText = null;
                    String topText = null;

                    if (r.getData() != null) {
                        if (r.getData().getLeftText() != null) {
                            leftText = r.getData().getLeftText();
                        }

                        if (r.getData().getMainText() != null) {
                            topText = r.getData().getMainText();
                        }
                    }

                    this.items.add(new SectionHeaderItem(leftText, topText, r.getStyle()));
                } else if (r.getType().equals("questionHeader")) {
                    String leftText = null;
                    String topText = null;

                    if (r.getData() != null) {
                        if (r.getData().getLeftText() != null) {
                            leftText = r.getData().getLeftText();
                        }

                        if (r.getData().getMainText() != null) {
                            topText = r.getData().getMainText();
                        }
                    }

                    this.items.add(new SectionHeaderItem(leftText, topText, r.getStyle()));
                } else if (r.getType().equals("checkbox")) {
                    String text = null;
                    String groupId = null;

                    if (r.getData() != null) {
                        text = r.getData().getText();
                        groupId = r.getData().getGroupId();
                    }

                    this.items.add(new CheckboxItem(r.getData().getKey(), text, groupId, r.getStyle()));

                    // Seeding never overwrites an existing answer, so rebuilding the list keeps
                    // what the user already ticked or typed. The seeded false or "" makes
                    // validateAnswers see the key as present.
                    if (r.getData().getKey() != null && !answers.containsKey(r.getData().getKey())) {
                        answers.put(r.getData().getKey(), false);
                    }
                } else if (r.getType().equals("textView")) {
                    String text = null;

                    if (r.getData() != null) {
                        text = r.getData().getText();
                    }

                    // The row's text becomes the input's hint, not its value.
                    this.items.add(new TextViewItem(r.getData().getKey(), text, r.getStyle()));

                    if (r.getData().getKey() != null && !answers.containsKey(r.getData().getKey())) {
                        answers.put(r.getData().getKey(), "");
                    }
                } else if (r.getType().equals("textField")) {
                    String leftText = null;
                    String text = null;

                    // The hint is read only when left text is present; a text field without left
                    // text gets neither.
                    if (r.getData().getLeftText() != null) {
                        leftText = r.getData().getLeftText();
                        text = r.getData().getText();
                    }

                    this.items.add(new TextFieldItem(r.getData().getKey(), leftText, text, r.getStyle()));

                    if (r.getData().getKey() != null && !answers.containsKey(r.getData().getKey())) {
                        answers.put(r.getData().getKey(), "");
                    }
                } else if (r.getType().equals("button")) {
                    String text = null;
                    DynamicMetadata.DynamicRowDataAction action = null;

                    if (r.getData() != null) {
                        text = r.getData().getTitle();
                        action = r.getData().getAction();

                        Log.d("DYNAMIC_ADAPTER", "button item label: " + text);
                    }

                    // The full row data is stored so handleAction can pass it on. Buttons are not
                    // Submittable and get no answer entry.
                    this.items.add(new ButtonItem(r.getData().getKey(), text, action, r.getData(), r.getStyle()));

                } else if (r.getType().equals("tableItem")) {
                    String label = null;
                    DynamicMetadata.DynamicRowDataAction action = null;

                    if (r.getData() != null) {
                        label = r.getData().getTitle();
                        action = r.getData().getAction();
                    }

                    // Table rows also keep their row data, which supplies the subtitle and the
                    // data given to custom actions.
                    this.items.add(new SurveyTableItem(label, action, r.getStyle(), r.getData()));
                } else if (r.getType().equals("image")) {
                    String url = null;
                    String contentMode = null;
                    // -1 marks a missing aspect ratio; onBindViewHolder skips resizing for it.
                    double aspectRatio = -1;

                    if (r.getData() != null) {
                        url = r.getData().getUrl();
                        contentMode = r.getData().getContentMode();
                        aspectRatio = r.getData().getAspectRatio();
                    }

                    // DynamicImageItem is an inner class, so it is created against this adapter
                    // instance.
                    this.items.add(new DynamicImageItem(url, contentMode, aspectRatio, r.getStyle()));
                }
            }
        }
        // A single full refresh after the list is built, since the whole list was replaced.
        notifyDataSetChanged();
    }

    public void setOnActionSelectedListener(OnActionSelectedListener onActionSelectedListener) {
        this.onActionSelectedListener = onActionSelectedListener;
    }

    /**
     * Implemented by items that collect an answer. getKey names the item's answers entry, and
     * getTitle, when non-null, names the field in validation messages.
     */
    public interface Submittable {
        String getKey();

        String getTitle();
    }

    /**
     * Returns the live list; DynamicDecoration indexes into it by adapter position.
     */
    public ArrayList<ListItem> getItems() {
        return items;
    }

    /**
     * Starts as a success and walks every Submittable item in order. A key missing from answers
     * fails with a message naming the item's title, or a generic message if it has none. A key
     * mapped to null fails without a message of its own. setError overwrites, so with several
     * missing keys the last one's message is returned. Example: two checkboxes seeded with false
     * both pass, because false is non-null.
     */
    public ValidationResult validateAnswers() {
        ValidationResult validationResult = new ValidationResult();
        validationResult.setSuccess(true);

        // With a null list or a null map nothing is checked, and the result stays a success.
        if (items != null) {
            if (answers != null) {
                for (int x = 0; x < items.size(); x++) {
                    if (items.get(x) instanceof Submittable) {
                        Submittable submittable = (Submittable) items.get(x);

                        if (!answers.containsKey(submittable.getKey())) {
                            validationResult.setSuccess(false);

                            String error = "Please provide all fields, no fields can be left blank.";
                            if (submittable.getTitle() != null) {
                                // The title is formatted into a localized string resource.
                                error = context.getString(R.string.generic_form_validation_complete_field, submittable.getTitle());
                            }

                            validationResult.setError(error);
                        } else {
                            if (answers.get(submittable.getKey()) != null) {
                                if (answers.get(submittable.getKey()) instanceof String) {
                                    String answer = (String) answers.get(submittable.getKey());

                                    if (answer.length() == 0) {
                                    }
                                }
                            } else {
                                validationResult.setSuccess(false);
                            }
                        }
                    }
                }
            }
        }

        return validationResult;
    }

    /**
     * Returns the live map, not a copy, so callers see later edits, and changes they make show on
     * the next bind.
     */
    public ArrayMap<String, Object> getAnswers() {
        return answers;
    }

    /**
     * Result of validateAnswers. success is false until set, and error stays null unless a missing
     * key was found.
     */
    public static class ValidationResult {
        private boolean success;
        private String error;

        public String getError() {
            return error;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }

    /**
     * Callbacks for actions from buttons and table rows; handleAction picks which method runs from
     * the action type.
     */
    public abstract static class OnActionSelectedListener {

        public abstract void onCustomAction(DynamicMetadata.DynamicRowDataAction action, DynamicMetadata.DynamicRowData data);

        public abstract void onSubmit();

        public abstract void onCancel();
    }

    /**
     * A label row carries both its own style and the shared default, so binding and decoration can
     * use them.
     */
    public static class LabelItem extends ListItem {
        private String title;
        private DynamicMetadata.DynamicRowStyle style;
        private DynamicMetadata.DynamicRowStyle defaultStyle;

        public LabelItem(String title, DynamicMetadata.DynamicRowStyle style, DynamicMetadata.DynamicRowStyle defaultStyle) {
            this.title = title;
            this.style = style;
            this.defaultStyle = defaultStyle;
        }

        public DynamicMetadata.DynamicRowStyle getDefaultStyle() {
            return defaultStyle;
        }

        public DynamicMetadata.DynamicRowStyle getStyle() {
            return style;
        }

        @Override
        public int getViewType() {
            return TYPE_FORM_LABEL;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Holds the title view, found by id in the label layout.
     */
    public static class LabelViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Section or question header with a left title and a main title; its style is used only for
     * decoration margins.
     */
    public static class SectionHeaderItem extends ListItem {
        private String title;
        private String leftTitle;
        private DynamicMetadata.DynamicRowStyle style;

        public SectionHeaderItem(String leftTitle, String title, DynamicMetadata.DynamicRowStyle style) {
            this.leftTitle = leftTitle;
            this.title = title;
            this.style = style;
        }

        public String getLeftTitle() {
            return leftTitle;
        }

        public DynamicMetadata.DynamicRowStyle getStyle() {
            return style;
        }

        @Override
        public int getViewType() {
            return TYPE_FORM_SECTION_HEADING;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView leftHeader;

        public SectionHeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            this.leftHeader = itemView.findViewById(R.id.tvLeftTitle);
            this.title = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Checkbox row whose checked state lives in the adapter's answers map under key, not in this
     * object.
     */
    public static class CheckboxItem extends ListItem implements Submittable {
        private String key;
        private String title;
        private String groupId;
        private DynamicMetadata.DynamicRowStyle style;

        private boolean debugChecked = false;

        public CheckboxItem(String key, String title, String groupId, DynamicMetadata.DynamicRowStyle style) {
            this.key = key;
            this.title = title;
            this.groupId = groupId;
            this.style = style;
        }

        public String getGroupId() {
            return groupId;
        }

        @Override
        public String getKey() {
            return key;
        }

        public DynamicMetadata.DynamicRowStyle getStyle() {
            return style;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_FORM_CHECKBOX;
        }

        public boolean isDebugChecked() {
            return debugChecked;
        }

        public void setDebugChecked(boolean debugChecked) {
            this.debugChecked = debugChecked;
        }
    }

    /**
     * tickContainer gets the circle background and tick gets the fade from checkCheckbox.
     */
    public static class CheckboxViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout tickContainer;
        public ImageView tick;
        public TextView title;

        public CheckboxViewHolder(@NonNull View itemView) {
            super(itemView);

            this.tickContainer = itemView.findViewById(R.id.flTick);
            this.tick = itemView.findViewById(R.id.ivTick);
            this.title = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Text input row whose hint comes from the row text. getTitle returns null, so a missing
     * answer gets the generic validation message.
     */
    public static class TextViewItem extends ListItem implements Submittable {
        private String key;
        private String hint;
        private DynamicMetadata.DynamicRowStyle style;

        public TextViewItem(String key, String hint, DynamicMetadata.DynamicRowStyle style) {
            this.key = key;
            this.hint = hint;
            this.style = style;
        }

        public String getHint() {
            return hint;
        }

        @Override
        public String getKey() {
            return key;
        }

        public DynamicMetadata.DynamicRowStyle getStyle() {
            return style;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public int getViewType() {
            return TYPE_FORM_TEXTVIEW;
        }
    }

    /**
     * textWatcher remembers the watcher attached at the last bind, so the next bind can detach it.
     */
    public static class TextViewViewHolder extends RecyclerView.ViewHolder {
        public EditText input;
        public TextWatcher textWatcher;

        public TextViewViewHolder(@NonNull View itemView) {
            super(itemView);

            this.input = itemView.findViewById(R.id.etInput);
        }
    }

    /**
     * Text input with a left title. Like TextViewItem, it gives no title for validation messages.
     */
    public static class TextFieldItem extends ListItem implements Submittable {
        private String key;
        private String leftText;
        private String hint;
        private DynamicMetadata.DynamicRowStyle style;

        public TextFieldItem(String key, String leftText, String hint, DynamicMetadata.DynamicRowStyle style) {
            this.key = key;
            this.leftText = leftText;
            this.hint = hint;
            this.style = style;
        }

        public String getHint() {
            return hint;
        }

        @Override
        public String getKey() {
            return key;
        }

        public String getLeftText() {
            return leftText;
        }

        public DynamicMetadata.DynamicRowStyle getStyle() {
            return style;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public int getViewType() {
            return TYPE_FORM_TEXTFIELD;
        }
    }

    public static class TextFieldViewHolder extends RecyclerView.ViewHolder {
        public EditText input;
        public TextView leftTitle;
        public TextWatcher textWatcher;

        public TextFieldViewHolder(@NonNull View itemView) {
            super(itemView);

            this.leftTitle = itemView.findViewById(R.id.tvLeftTitle);
            this.input = itemView.findViewById(R.id.etInput);
        }
    }

    /**
     * Not Submittable, so buttons never take part in validation. The row data is kept for
     * handleAction.
     */
    public static class ButtonItem extends ListItem {
        private String key;
        private String label;
        private DynamicMetadata.DynamicRowDataAction action;
        private DynamicMetadata.DynamicRowData data;
        private DynamicMetadata.DynamicRowStyle style;

        public ButtonItem(String key, String label, DynamicMetadata.DynamicRowDataAction action, DynamicMetadata.DynamicRowData data, DynamicMetadata.DynamicRowStyle style) {
            this.key = key;
            this.label = label;
            this.action = action;
            this.data = data;
            this.style = style;
        }

        public DynamicMetadata.DynamicRowDataAction getAction() {
            return action;
        }

        public DynamicMetadata.DynamicRowData getData() {
            return data;
        }

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        public DynamicMetadata.DynamicRowStyle getStyle() {
            return style;
        }

        @Override
        public int getViewType() {
            return TYPE_FORM_BUTTON;
        }
    }

    public static class ButtonViewHolder extends RecyclerView.ViewHolder {
        public Button button;

        public ButtonViewHolder(@NonNull View itemView) {
            super(itemView);

            this.button = itemView.findViewById(R.id.btnButton);
        }
    }

    /**
     * Header item that can be added only through setItems; binding sets its title and subtitle.
     */
    public static class ReflectionHeaderItem extends ListItem {
        private String title;
        private String subtitle;

        public ReflectionHeaderItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getViewType() {
            return TYPE_REFLECTION_HEADER;
        }
    }

    public static class ReflectionHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;

        public ReflectionHeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            this.title = itemView.findViewById(R.id.tvTitle);
            this.subtitle = itemView.findViewById(R.id.tvSubtitle);
        }
    }

    /**
     * Item whose type reaches onCreateViewHolder's fallback branch, giving it the loading layout
     * and an empty holder.
     */
    public static class LoadingItem extends ListItem {

        @Override
        public int getViewType() {
            return TYPE_LOADING;
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Item decoration that builds each row's offsets in three layers, applied in order: the
     * default margins, then the row style's non-negative margins, then the adapter's first-item
     * top or last-item bottom padding. It casts the RecyclerView's adapter to DynamicAdapter, so
     * it works only on lists that use this adapter.
     */
    public static class DynamicDecoration extends RecyclerView.ItemDecoration {
        private Context context;
        private int paddingMedium;
        private int paddingLarge;
        private Rect defaultMargins;

        /**
         * Margins given here are stored unchanged; only setDefaultMargins passes them through
         * ViewUtils.pixelsToDP.
         */
        public DynamicDecoration(Context context, Rect defaultMargins) {
            this.context = context;
            this.defaultMargins = defaultMargins;

            // Resource dimensions are float pixel values; the int cast drops any fraction.
            this.paddingMedium = (int) context.getResources().getDimension(R.dimen.padding_medium);
            this.paddingLarge = (int) context.getResources().getDimension(R.dimen.padding_large);
        }

        /**
         * Keeps and edits the caller's Rect in place, passing each positive side through
         * ViewUtils.pixelsToDP. Zero and negative sides stay as they are. Passing the same Rect
         * twice converts its values twice.
         */
        public void setDefaultMargins(Rect margins) {
            this.defaultMargins = margins;

            if (defaultMargins != null) {
                if (defaultMargins.top > 0) {
                    defaultMargins.top = (int) ViewUtils.pixelsToDP(context, defaultMargins.top);
                }

                if (defaultMargins.left > 0) {
                    defaultMargins.left = (int) ViewUtils.pixelsToDP(context, defaultMargins.left);
                }

                if (defaultMargins.bottom > 0) {
                    defaultMargins.bottom = (int) ViewUtils.pixelsToDP(context, defaultMargins.bottom);
                }

                if (defaultMargins.right > 0) {
                    defaultMargins.right = (int) ViewUtils.pixelsToDP(context, defaultMargins.right);
                }
            }
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            DynamicAdapter adapter = (DynamicAdapter) parent.getAdapter();

            int type = parent.getChildViewHolder(view).getItemViewType();
            int position = parent.getChildAdapterPosition(view);

            // Starts from the defaults; with none set, outRect keeps the zero offsets that super
            // set.
            if (this.defaultMargins != null) {
                outRect.set(defaultMargins);
            }

            // Each branch below lets a style margin replace one side only when it is 0 or more, so
            // -1 keeps the default. Example: defaults of 16 on every side and style margins with
            // left -1 and top 20 give left 16 and top equal to pixelsToDP of 20.
            if (type == TYPE_FORM_LABEL) {
                LabelItem item = (LabelItem) adapter.getItems().get(position);
                if (item.getStyle() != null && item.getStyle().getMargins() != null) {
                    DynamicMetadata.DynamicRowStyle style = item.getStyle();
                    DynamicMetadata.DynamicRowStyleMargins margins = style.getMargins();

                    if (margins != null) {
                        if (margins.getLeft() >= 0) {
                            outRect.left = (int) ViewUtils.pixelsToDP(context, margins.getLeft());
                        }

                        if (margins.getRight() >= 0) {
                            outRect.right = (int) ViewUtils.pixelsToDP(context, margins.getRight());
                        }

                        if (margins.getTop() >= 0) {
                            outRect.top = (int) ViewUtils.pixelsToDP(context, margins.getTop());
                        }

                        if (margins.getBottom() >= 0) {
                            outRect.bottom = (int) ViewUtils.pixelsToDP(context, margins.getBottom());
                        }
                    }
                }
            } else if (type == TYPE_FORM_SECTION_HEADING) {
                // Section headers follow the same per-side rule as labels, reading the style their
                // item kept from the row.
                SectionHeaderItem item = (SectionHeaderItem) adapter.getItems().get(position);
                if (item.getStyle() != null && item.getStyle().getMargins() != null) {
                    DynamicMetadata.DynamicRowStyle style = item.getStyle();
                    DynamicMetadata.DynamicRowStyleMargins margins = style.getMargins();

                    if (margins != null) {
                        if (margins.getLeft() >= 0) {
                            outRect.left = (int) ViewUtils.pixelsToDP(context, margins.getLeft());
                        }

                        if (margins.getRight() >= 0) {
                            outRect.right = (int) ViewUtils.pixelsToDP(context, margins.getRight());
                        }

                        if (margins.getTop() >= 0) {
                            outRect.top = (int) ViewUtils.pixelsToDP(context, margins.getTop());
                        }

                        if (margins.getBottom() >= 0) {
                            outRect.bottom = (int) ViewUtils.pixelsToDP(context, margins.getBottom());
                        }
                    }
                }
            } else if (type == TYPE_FORM_CHECKBOX) {
                // Checkbox rows use the same per-side override, keyed by their item's own style.
                CheckboxItem item = (CheckboxItem) adapter.getItems().get(position);
                if (item.getStyle() != null && item.getStyle().getMargins() != null) {
                    DynamicMetadata.DynamicRowStyle style = item.getStyle();
                    DynamicMetadata.DynamicRowStyleMargins margins = style.getMargins();

                    if (margins != null) {
                        if (margins.getLeft() >= 0) {
                            outRect.left = (int) ViewUtils.pixelsToDP(context, margins.getLeft());
                        }

                        if (margins.getRight() >= 0) {
                            outRect.right = (int) ViewUtils.pixelsToDP(context, margins.getRight());
                        }

                        if (margins.getTop() >= 0) {
                            outRect.top = (int) ViewUtils.pixelsToDP(context, margins.getTop());
                        }

                        if (margins.getBottom() >= 0) {
                            outRect.bottom = (int) ViewUtils.pixelsToDP(context, margins.getBottom());
                        }
                    }
                }
            } else if (type == TYPE_FORM_TEXTVIEW) {
                TextViewItem item = (TextViewItem) adapter.getItems().get(position);
                if (item.getStyle() != null && item.getStyle().getMargins() != null) {
                    DynamicMetadata.DynamicRowStyle style = item.getStyle();
                    DynamicMetadata.DynamicRowStyleMargins margins = style.getMargins();

                    if (margins != null) {
                        if (margins.getLeft() >= 0) {
                            outRect.left = (int) ViewUtils.pixelsToDP(context, margins.getLeft());
                        }

                        if (margins.getRight() >= 0) {
                            outRect.right = (int) ViewUtils.pixelsToDP(context, margins.getRight());
                        }

                        if (margins.getTop() >= 0) {
                            outRect.top = (int) ViewUtils.pixelsToDP(context, margins.getTop());
                        }

                        if (margins.getBottom() >= 0) {
                            outRect.bottom = (int) ViewUtils.pixelsToDP(context, margins.getBottom());
                        }
                    }
                }
            } else if (type == TYPE_FORM_TEXTFIELD) {
                TextFieldItem item = (TextFieldItem) adapter.getItems().get(position);
                if (item.getStyle() != null && item.getStyle().getMargins() != null) {
                    DynamicMetadata.DynamicRowStyle style = item.getStyle();
                    DynamicMetadata.DynamicRowStyleMargins margins = style.getMargins();

                    if (margins != null) {
                        if (margins.getLeft() >= 0) {
                            outRect.left = (int) ViewUtils.pixelsToDP(context, margins.getLeft());
                        }

                        if (margins.getRight() >= 0) {
                            outRect.right = (int) ViewUtils.pixelsToDP(context, margins.getRight());
                        }

                        if (margins.getTop() >= 0) {
                            outRect.top = (int) ViewUtils.pixelsToDP(context, margins.getTop());
                        }

                        if (margins.getBottom() >= 0) {
                            outRect.bottom = (int) ViewUtils.pixelsToDP(context, margins.getBottom());
                        }
                    }
                }
            } else if (type == TYPE_FORM_BUTTON) {
                // Buttons follow the same rule; a hidden read-only button still receives these
                // offsets.
                ButtonItem item = (ButtonItem) adapter.getItems().get(position);
                if (item.getStyle() != null && item.getStyle().getMargins() != null) {
                    DynamicMetadata.DynamicRowStyle style = item.getStyle();
                    DynamicMetadata.DynamicRowStyleMargins margins = style.getMargins();

                    if (margins != null) {
                        if (margins.getLeft() >= 0) {
                            outRect.left = (int) ViewUtils.pixelsToDP(context, margins.getLeft());
                        }

                        if (margins.getRight() >= 0) {
                            outRect.right = (int) ViewUtils.pixelsToDP(context, margins.getRight());
                        }

                        if (margins.getTop() >= 0) {
                            outRect.top = (int) ViewUtils.pixelsToDP(context, margins.getTop());
                        }

                        if (margins.getBottom() >= 0) {
                            outRect.bottom = (int) ViewUtils.pixelsToDP(context, margins.getBottom());
                        }
                    }
                }
            } else if (type == TYPE_FORM_TABLE_ITEM) {
                // Table items ignore the default horizontal margins; only their own style can set them
                outRect.left = 0;
                outRect.right = 0;

                SurveyTableItem item = (SurveyTableItem) adapter.getItems().get(position);
                if (item.getStyle() != null && item.getStyle().getMargins() != null) {
                    DynamicMetadata.DynamicRowStyle style = item.getStyle();
                    DynamicMetadata.DynamicRowStyleMargins margins = style.getMargins();

                    if (margins != null) {
                        if (margins.getLeft() >= 0) {
                            outRect.left = (int) ViewUtils.pixelsToDP(context, margins.getLeft());
                        }

                        if (margins.getRight() >= 0) {
                            outRect.right = (int) ViewUtils.pixelsToDP(context, margins.getRight());
                        }

                        if (margins.getTop() >= 0) {
                            outRect.top = (int) ViewUtils.pixelsToDP(context, margins.getTop());
                        }

                        if (margins.getBottom() >= 0) {
                            outRect.bottom = (int) ViewUtils.pixelsToDP(context, margins.getBottom());
                        }
                    }
                }
            } else if (type == TYPE_FORM_IMAGE) {
                // Image rows use the same per-side override; the aspect-ratio resize in binding is
                // separate from these offsets.
                DynamicImageItem item = (DynamicImageItem) adapter.getItems().get(position);
                if (item.getStyle() != null && item.getStyle().getMargins() != null) {
                    DynamicMetadata.DynamicRowStyle style = item.getStyle();
                    DynamicMetadata.DynamicRowStyleMargins margins = style.getMargins();

                    if (margins != null) {
                        if (margins.getLeft() >= 0) {
                            outRect.left = (int) ViewUtils.pixelsToDP(context, margins.getLeft());
                        }

                        if (margins.getRight() >= 0) {
                            outRect.right = (int) ViewUtils.pixelsToDP(context, margins.getRight());
                        }

                        if (margins.getTop() >= 0) {
                            outRect.top = (int) ViewUtils.pixelsToDP(context, margins.getTop());
                        }

                        if (margins.getBottom() >= 0) {
                            outRect.bottom = (int) ViewUtils.pixelsToDP(context, margins.getBottom());
                        }
                    }
                }
            }

            // Adapter padding is added on top of whichever margins were chosen; example: first
            // padding 24 over a top margin of 8 gives 32. Because of the else-if, a single-item
            // list gets only the top padding: position 0 is also the last position, but the first
            // branch wins.
            if (position == 0) {
                if (adapter.getFirstItemTopPadding() > 0) {
                    outRect.top += adapter.getFirstItemTopPadding();
                }
            } else if (position == adapter.getItemCount() - 1) {
                if (adapter.getLastItemBottomPadding() > 0) {
                    outRect.bottom += adapter.getLastItemBottomPadding();
                }
            }
        }
    }

    /**
     * Image row; aspectRatio is height over width, and -1 means none. As an inner class, it needs
     * an adapter instance to be created.
     */
    public class DynamicImageItem extends ListItem {
        private String url;
        private String contentMode;
        private double aspectRatio;
        private DynamicMetadata.DynamicRowStyle style;

        public DynamicImageItem(String url, String contentMode, double aspectRatio, DynamicMetadata.DynamicRowStyle style) {
            this.url = url;
            this.contentMode = contentMode;
            this.aspectRatio = aspectRatio;
            this.style = style;
        }

        public double getAspectRatio() {
            return aspectRatio;
        }

        public String getContentMode() {
            return contentMode;
        }

        public DynamicMetadata.DynamicRowStyle getStyle() {
            return style;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int getViewType() {
            return TYPE_FORM_IMAGE;
        }
    }

    /**
     * Inner class, so only an adapter instance can create it, as onCreateViewHolder does.
     */
    public class DynamicImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public DynamicImageViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.ivImage);
        }
    }

    /**
     * Clickable table row. Its data supplies the subtitle and is passed to custom actions.
     */
    public static class SurveyTableItem extends ListItem {
        private String label;
        private DynamicMetadata.DynamicRowDataAction action;
        private DynamicMetadata.DynamicRowStyle style;
        private DynamicMetadata.DynamicRowData data;

        public SurveyTableItem(String label, DynamicMetadata.DynamicRowDataAction action, DynamicMetadata.DynamicRowStyle style, DynamicMetadata.DynamicRowData data) {
            this.label = label;
            this.action = action;
            this.style = style;
            this.data = data;
        }

        public DynamicMetadata.DynamicRowDataAction getAction() {
            return action;
        }

        public DynamicMetadata.DynamicRowData getData() {
            return data;
        }

        public String getLabel() {
            return label;
        }

        public DynamicMetadata.DynamicRowStyle getStyle() {
            return style;
        }

        @Override
        public int getViewType() {
            return TYPE_FORM_TABLE_ITEM;
        }
    }

    /**
     * Views for a table row; binding sets only the title and subtitle.
     */
    public class SurveyTableViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public View divider;
        public ImageView chevron;

        public SurveyTableViewHolder(@NonNull View itemView) {
            super(itemView);

            this.title = itemView.findViewById(R.id.tvTitle);
            this.subtitle = itemView.findViewById(R.id.tvSubtitle);
            this.chevron = itemView.findViewById(R.id.ivChevron);
            this.divider = itemView.findViewById(R.id.vDivider);
        }
    }

    /**
     * Hook that onCreateViewHolder calls with the view type and each new holder.
     */
    public abstract static class ViewHolderCreationListener {

        public abstract void viewHolderCreated(int type, RecyclerView.ViewHolder viewHolder);
    }
}
