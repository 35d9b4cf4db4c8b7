/*
 * Feeds a grid of stage buttons from a list of StageItem, drawing each cell as locked or unlocked.
 * getView reuses recycled cells through a ViewWrapperNormal holder kept in the view tag, so
 * findViewById and font setup run only when a cell is first inflated. The two fonts are built once
 * in the constructor and shared by all cells. Each cell's button carries its zero-based position
 * as a string tag.
 */
package com.galrerel.illustquiz2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class KeywordItemGridAdapter extends ArrayAdapter<StageItem> {

    private Context mContext;
    private LayoutInflater mInflater;
    private Typeface typeFaceMedium;    // 予め作成しておく
    private Typeface typeFaceBold;      // 予め作成しておく
    private Typeface typeFace;

    SharedPreferences pref = null;

    /**
     * Loading the fonts from assets here, once, keeps getView from reading asset files for every
     * cell.
     */
    public KeywordItemGridAdapter(Context context, ArrayList<StageItem> objects) {
        super(context, 0,objects);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pref = mContext.getSharedPreferences(AppProperty.APP_PREFERENCE, Context.MODE_PRIVATE);

        // フォントを予め生成しておく
        typeFaceMedium = Typeface.createFromAsset(mContext.getAssets(), "A-OTF-ShinGoPro-Medium.otf");
        typeFaceBold = Typeface.createFromAsset(mContext.getAssets(), "A-OTF-ShinGoPro-Bold.otf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 現在指定されているポジションのデータを取得
        final StageItem item = getItem(position);
        final ViewWrapperNormal wrapper;

        // Fonts are set only on fresh inflation; a recycled view already carries them from its
        // first use.
        if (convertView == null) {
            // レイアウト指定
            convertView = mInflater.inflate(R.layout.grid_item, null);
            wrapper = new ViewWrapperNormal(convertView);
            wrapper.text_stage1.setTypeface(typeFaceMedium);
            wrapper.text_stage2.setTypeface(typeFaceBold);
            convertView.setTag(wrapper);
        } else {
            wrapper = (ViewWrapperNormal)convertView.getTag();
        }

        // Both branches set every child's visibility because a recycled cell may still show the
        // state of the item it last displayed.
        if(!item.getStageLock()){
            wrapper.text_stage1.setVisibility(View.VISIBLE);
            // Labels are one-based: position 0 shows 1 and position 11 shows 12.
            wrapper.text_stage2.setText(String.valueOf(position+1));
            wrapper.text_stage2.setVisibility(View.VISIBLE);
            // Levels outside 0 to 3 leave the star image unchanged.
            switch(item.getStageLevel()){
                case 0: wrapper.image_star.setImageResource(R.drawable.star0); break;
                case 1: wrapper.image_star.setImageResource(R.drawable.star1); break;
                case 2: wrapper.image_star.setImageResource(R.drawable.star2); break;
                case 3: wrapper.image_star.setImageResource(R.drawable.star3); break;
                default:
            }
            wrapper.image_star.setVisibility(View.VISIBLE);
            wrapper.image_lock.setVisibility(View.INVISIBLE);
            if(item.getStageClear()){
                wrapper.image_clear.setVisibility(View.VISIBLE);      // ステージクリア
            }else{
                wrapper.image_clear.setVisibility(View.INVISIBLE);      // ステージクリア
            }
            // Both states reset the button image and background together, so neither carries over
            // between recycled cells.
            wrapper.bt_stage.setImageResource(R.drawable.selector);
            wrapper.bt_stage.setBackgroundResource(R.drawable.bt_stage_off);
        }else{
            wrapper.text_stage1.setVisibility(View.INVISIBLE);
            wrapper.text_stage2.setVisibility(View.INVISIBLE);
            wrapper.image_star.setVisibility(View.INVISIBLE);
            wrapper.image_lock.setVisibility(View.VISIBLE);
            wrapper.image_clear.setVisibility(View.INVISIBLE);      // ステージクリア
            wrapper.bt_stage.setImageResource(R.drawable.selector);
            wrapper.bt_stage.setBackgroundResource(R.drawable.bt_stage_on);
        }

        // Set on every call, not just at inflation, so a recycled button reports its current
        // position rather than the one it had before.
        wrapper.bt_stage.setTag(String.valueOf(position));

        return convertView;
    }

    /**
     * Holds the six child views of one grid_item layout, looked up once per inflation and kept in
     * the root view's tag.
     */
    class ViewWrapperNormal {

        public final TextView text_stage1;
        public final TextView text_stage2;
        public final ImageButton bt_stage;
        public final ImageView image_star;
        public final ImageView image_lock;
        public final ImageView image_clear;

        ViewWrapperNormal(View base){
            text_stage1 = base.findViewById(R.id.text_stage1);
            text_stage2 = base.findViewById(R.id.text_stage2);
            bt_stage = base.findViewById(R.id.bt_stage);
            image_star = base.findViewById(R.id.image_star);
            image_lock = base.findViewById(R.id.image_lock);
            image_clear = base.findViewById(R.id.image_clear);
        }
    }
}
