/*
 * Shows one mission row: an icon, a scrolling title and subtitle, and a reward label whose colours
 * and text depend on a completion state. The constructors read the icon, texts and state from XML
 * attributes into fields, then inflate the row layout and push those fields into the child views.
 * After construction, each setter stores its value and updates the matching child view straight
 * away. The reward label is always drawn through updateMissionState, so its look is set by the
 * state and not only by the reward text.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.ResourcesUtils;

/**
 *
 *任务列表item view
 */
public class MissionItemView extends RelativeLayout {
    /**
     * Drawable resource id read from the attributes; it stays 0 when no attributes or no icon
     * attribute are given.
     */
    private int mission_icon_id;
    private String mission_title;
    private String mission_sub_title;
    private String mission_reward;
    /**
     * Only 0, 1 and 2 change the reward label; any other value leaves it as it was.
     */
    private int mission_state;//完成状态，2 为已完成

    private ImageView missionIcon;
    private MarqueeTextview missionTitle;
    private MarqueeTextview missionSubtitle;
    private MarqueeTextview missionReward;

    public MissionItemView(Context context) {
        this(context, null);
    }

    public MissionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttrs(context, attrs);
    }

    /**
     * initAttrs must run before initView, because initView copies the fields into the inflated
     * children.
     */
    public MissionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView(context);
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initView(Context context) {
        // Inflating with this as the parent attaches the layout's views under this RelativeLayout,
        // so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.item_mission, this);
        missionIcon = (ImageView) findViewById(R.id.iv_item_mission_icon);
        missionTitle = (MarqueeTextview) findViewById(R.id.tv_item_mission_title);
        missionSubtitle = (MarqueeTextview) findViewById(R.id.tv_item_mission_subtitle);
        missionReward = (MarqueeTextview) findViewById(R.id.tv_item_mission_content);

        missionIcon.setImageResource(mission_icon_id);
        missionTitle.setText(mission_title);
        missionSubtitle.setText(mission_sub_title);
        //设置跑马灯状态后自动执行滚动
        missionReward.setSelected(true);

        // The reward text is not set directly here; the state decides whether it shows the reward
        // or the completed label.
        updateMissionState(mission_state);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs == null)
            return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MissionItemView);
        // The attributes are read by position in the styleable array; the state falls back to its
        // current value, which is 0 at construction.
        mission_state = typedArray.getInt(0, mission_state);
        mission_icon_id = typedArray.getResourceId(1, 0);
        mission_title = typedArray.getString(2);
        mission_sub_title = typedArray.getString(3);
        mission_reward = typedArray.getString(4);

        // The TypedArray is released once all five values have been copied into fields.
        typedArray.recycle();
    }

    public int getMission_state() {
        return mission_state;
    }

    public void setMission_state(int mission_state) {
        this.mission_state = mission_state;
        // The new state is applied to the reward view at once; this needs initView to have run,
        // which the constructors guarantee.
        updateMissionState(mission_state);
    }

    private void updateMissionState(int mission_state) {
        switch (mission_state) {
            case 0:
                missionReward.setBackgroundResource(R.color.scene_relation_color);
                missionReward.setTextColor(ResourcesUtils.getColor(R.color.white));
                missionReward.setText(mission_reward);
                break;
            case 1:
                missionReward.setBackgroundResource(R.color.orange);
                missionReward.setTextColor(ResourcesUtils.getColor(R.color.white));
                missionReward.setText(mission_reward);
                break;
            // When completed, the colours are the reverse of state 0 and the stored reward text is
            // replaced by the shared completed string.
            case 2:
                missionReward.setBackgroundResource(R.color.white);
                missionReward.setTextColor(ResourcesUtils.getColor(R.color.scene_relation_color));
                missionReward.setText(ResourcesUtils.getString(R.string.has_completed));
                break;
        }
    }

    public int getMission_icon_id() {
        return mission_icon_id;
    }

    public void setMission_icon_id(int mission_icon_id) {
        this.mission_icon_id = mission_icon_id;
        missionIcon.setImageResource(mission_icon_id);
    }

    public String getMission_title() {
        return mission_title;
    }

    public void setMission_title(String mission_title) {
        this.mission_title = mission_title;
        missionTitle.setText(mission_title);
    }

    public String getMission_sub_title() {
        return mission_sub_title;
    }

    public void setMission_sub_title(String mission_sub_title) {
        this.mission_sub_title = mission_sub_title;
        missionSubtitle.setText(mission_sub_title);
    }

    public String getMission_reward() {
        return mission_reward;
    }

    public void setMission_reward(String mission_reward) {
        this.mission_reward = mission_reward;
        // The text is set whatever the state is, so with state 2 this replaces the completed label
        // until setMission_state is called again.
        missionReward.setText(mission_reward);
    }
}
