/*
 * A small dialog for picking a daily quantity: tapping the minus or plus image lowers or raises a
 * count that stays between 1 and 30, and the centre text view is redrawn after every tap. onCreate
 * inflates the layout and hands the decor view to setDialogViews, which binds the views and routes
 * taps on the two images to onClick, which then calls jian_fen or add_fen by view id.
 */
package com.tordaro.order_milk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.entity.Milk;

/**
 * description : 每日订购选择奶量wheel
 */
public class DialogSelect_fen_everyDay extends Dialog implements View.OnClickListener{
    private Context context;
    private ImageView IV_jian,IV_add;
    private TextView TV_fenshu ,TV_cancle,TV_sure;
    private PriorityListener listener;
    /**
     * Starts at 1 and is kept in the range 1..30 by add_fen and jian_fen; setDialogViews displays
     * this starting value.
     */
    private int current_fen = 1;     //当前的份数


    public DialogSelect_fen_everyDay(Context context, PriorityListener listener) {
        super(context);
        this.listener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_fenshu);
        // The decor view holds the dialog_order_fenshu views only after setContentView has run, so
        // these two steps must stay in this order.
        setDialogViews(getWindow().getDecorView());
    }

    /**
     * Binds the views from the given layout and shows the current count. Call this before add_fen
     * or jian_fen, which write to TV_fenshu.
     * It also makes the plus and minus taps reach onClick; onCreate calls it with the dialog's views.
     */
    protected void setDialogViews(View v){

        IV_jian = (ImageView) v.findViewById(R.id.dialog_order_fenshu_IV_jian);
        TV_fenshu = (TextView)v.findViewById(R.id.dialog_order_fenshu_TV);
        TV_fenshu.setText(current_fen+"");
        IV_add = (ImageView)v.findViewById(R.id.dialog_order_fenshu_IV_ADD);
        TV_cancle = (TextView)v.findViewById(R.id.dialog_order_fenshu_TV_Cancle);
        TV_sure = (TextView)v.findViewById(R.id.dialog_order_fenshu_TV_Sure);
        IV_jian.setOnClickListener(this);
        IV_add.setOnClickListener(this);

    }

    private void add_fen(){
        // Capped at 30: a tap at 30 leaves the count at 30 but still rewrites the text.
        if (current_fen<30)
            current_fen++;
        TV_fenshu.setText(String.valueOf(current_fen));
    }

    public void jian_fen(){

        // Floor of 1: a tap at 1 leaves it at 1, so the count never reaches 0.
        if (current_fen>1)
            current_fen--;

        TV_fenshu.setText(String.valueOf(current_fen));

    }


    public interface PriorityListener{
        public void refreshPriorityUI(Milk milk);
    }

    @Override
    public void onClick(View v) {
        // Within this class only the minus and plus images get this listener, so only these two
        // ids arrive here.
        switch (v.getId()){
            case R.id.dialog_order_fenshu_IV_jian:
                jian_fen();
                break;
            case R.id.dialog_order_fenshu_IV_ADD:
                add_fen();
                break;
        }
    }
}
