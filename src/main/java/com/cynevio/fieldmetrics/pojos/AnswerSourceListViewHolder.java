/*
 * Looks up the text, checkbox and checkable layout of one answer-source list row once by id and
 * keeps them in public fields for reuse.
 */
package com.cynevio.fieldmetrics.pojos;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.specialUtils.CheckableRelativeLayout;

public class AnswerSourceListViewHolder {


    public TextView txtAnswerSourceListRow;
    public CheckBox chkAnswerSourceList;
    public CheckableRelativeLayout linearLayoutAnswerSourceListRow;

    public AnswerSourceListViewHolder(View view){



        // Each cast throws ClassCastException if the row's view with that id has another type, and
        // a missing id leaves the field null.
        txtAnswerSourceListRow = (TextView)view.findViewById(R.id.txtAnswerSourceListRow);
        chkAnswerSourceList = (CheckBox) view.findViewById(R.id.chkAnswerSourceList);
        linearLayoutAnswerSourceListRow = (CheckableRelativeLayout)view.findViewById(R.id.linearLayoutAnswerSourceListRow);


    }



}
