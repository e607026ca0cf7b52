// Stand-in for XRichText (com.sendtion.xrichtext): a scrolling column of text boxes with images
// between them; a long press on an image removes it.
package com.sendtion.xrichtext;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RichTextEditor extends ScrollView {

    public interface OnRtImageDeleteListener {
        void onRtImageDelete(String imagePath);
    }

    /** One block of the content: text in inputStr or an image file in imagePath. */
    public static class EditData {
        public String inputStr;
        public String imagePath;
    }

    private final LinearLayout allLayout;
    private OnRtImageDeleteListener onRtImageDeleteListener;

    public RichTextEditor(Context context, AttributeSet attrs) {
        // attrs reach only ScrollView here, whereas XRichText also reads its own editor
        // attributes, such as text size, text colour, hint and image height, from them.
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        allLayout.addView(createEditText());
    }

    public void setOnRtImageDeleteListener(OnRtImageDeleteListener listener) {
        this.onRtImageDeleteListener = listener;
    }

    /** Puts the image below the focused text box (the last one when none has focus), then a new text box. */
    public void insertImage(String imagePath) {
        View focused = allLayout.findFocus();
        int index = focused != null && focused.getParent() == allLayout
                ? allLayout.indexOfChild(focused) + 1 : allLayout.getChildCount();
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setTag(imagePath);
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                removeImage(v);
                return true;
            }
        });
        allLayout.addView(imageView, index);
        EditText editText = createEditText();
        allLayout.addView(editText, index + 1);
        editText.requestFocus();
    }

    public List<EditData> buildEditData() {
        List<EditData> list = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                data.inputStr = ((EditText) child).getText().toString();
            } else {
                data.imagePath = (String) child.getTag();
            }
            list.add(data);
        }
        return list;
    }

    /** Removes the image and joins the text boxes that were above and below it. */
    private void removeImage(View imageView) {
        int index = allLayout.indexOfChild(imageView);
        allLayout.removeView(imageView);
        View before = allLayout.getChildAt(index - 1);
        View after = allLayout.getChildAt(index);
        if (before instanceof EditText && after instanceof EditText) {
            ((EditText) before).append(((EditText) after).getText());
            allLayout.removeView(after);
        }
        if (onRtImageDeleteListener != null) {
            onRtImageDeleteListener.onRtImageDelete((String) imageView.getTag());
        }
    }

    private EditText createEditText() {
        EditText editText = new EditText(getContext());
        editText.setBackground(null);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return editText;
    }
}
