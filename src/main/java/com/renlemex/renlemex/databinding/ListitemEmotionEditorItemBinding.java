/*
 * Binds an editor row holding a Button, an EditText, an ImageView and four TextViews (caption,
 * count, description and show-more) under a ConstraintLayout root. Callers get it from an inflate
 * overload, which creates the row from its layout and hands it to bind, or they call bind on an
 * existing row. bind resolves all seven children in a fixed order and constructs the binding only
 * when none is missing. Since the fields are final, each public field stays non-null for the
 * binding's life.
 */
package com.renlemex.renlemex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renlemex.renlemex.R;

public final class ListitemEmotionEditorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvShowMore;

  private ListitemEmotionEditorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSubmit, @NonNull EditText etInput, @NonNull ImageView ivIcon,
      @NonNull TextView tvCaption, @NonNull TextView tvCount, @NonNull TextView tvDescription,
      @NonNull TextView tvShowMore) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etInput = etInput;
    this.ivIcon = ivIcon;
    this.tvCaption = tvCaption;
    this.tvCount = tvCount;
    this.tvDescription = tvDescription;
    this.tvShowMore = tvShowMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemEmotionEditorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemEmotionEditorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root pointing at the row rather than parent, which is what bind
    // needs; attachment is done separately with addView.
    View root = inflater.inflate(R.layout.listitem_emotion_editor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemEmotionEditorItemBinding bind(@NonNull View rootView) {
    // id holds the view ID being looked up, reported if that view is missing.
    int id;
    // Seven lookups run in the order btnSubmit, etInput, ivIcon, tvCaption, tvCount,
    // tvDescription, tvShowMore, and the first null one breaks to the throw. For example, a row
    // lacking tvCount and tvShowMore reports tvCount, because it is looked up earlier.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvCaption;
      TextView tvCaption = rootView.findViewById(id);
      if (tvCaption == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvShowMore;
      TextView tvShowMore = rootView.findViewById(id);
      if (tvShowMore == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of another class throws ClassCastException
      // even after all lookups have passed.
      return new ListitemEmotionEditorItemBinding((ConstraintLayout) rootView, btnSubmit, etInput,
          ivIcon, tvCaption, tvCount, tvDescription, tvShowMore);
    }
    // Reached only through a break, so id names the first child the lookups failed to find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
