/*
 * Feeds a spinner-style list of security questions. The closed view and the drop-down rows share
 * one layout, and a check mark appears only on the row whose position equals the stored selection
 * position.
 */
package xyz.fenvaria.messenger.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;

public class QuestionsAdapter extends ArrayAdapter<SecurityQuestionInfo> {

    /**
     * This defaults to 0, so the first row carries the check mark until setSelectPosition is
     * called. Setting it does not notify, so the rows change only when the views are next
     * requested.
     */
    private int mSelectPosition;

    public QuestionsAdapter(@NonNull Context context, List<SecurityQuestionInfo> questionInfoList) {
        super(context, R.layout.list_item_custom_security_question, questionInfoList);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public void setSelectPosition(int selectPosition) {
        this.mSelectPosition = selectPosition;
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        // An existing row view is reused as is. Only the text and the check mark are rewritten
        // below.
        if (convertView ==  null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_item_custom_security_question,parent, false);
        }

        SecurityQuestionInfo questionInfo = getItem(position);
        // If the item is null, the view is returned untouched. A recycled view would then keep
        // whatever it showed before.
        if (questionInfo != null) {
            ImageView ivConfirm = convertView.findViewById(R.id.listConfirm);
            TextView textView = convertView.findViewById(R.id.listText);
            textView.setText(questionInfo.getQuestionText());
            boolean selected = position == mSelectPosition;
            // Every row gets the same tint. Only visibility differs between rows.
            int color = convertView.getContext().getColor(R.color.oldConversationTextColor);
            ivConfirm.setImageTintList(ColorStateList.valueOf(color));
            // INVISIBLE rather than GONE keeps the mark's space, so text lines up the same on
            // marked and unmarked rows.
            ivConfirm.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
        return convertView;

    }

}
