/*
 * Starts the publish flow for a recommendation or a commodity and offers saved drafts first when
 * any exist. Each entry point counts the rows in its draft table. With no rows it opens the
 * new-item screen directly; otherwise it shows an action sheet whose first button opens the draft
 * list and whose second starts a new item. Every screen is opened through BaseActivity.present
 * with the caller's request code.
 */
package com.zaltaria.tourism.utils;

import android.content.Intent;

import com.baoyz.actionsheet.ActionSheet;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.CommodityDraftActivity;
import com.zaltaria.tourism.components.activitys.DraftRecommendActivity;
import com.zaltaria.tourism.components.activitys.PublishCommodityActivity;
import com.zaltaria.tourism.components.activitys.RecommendSourceActivity;
import com.zaltaria.tourism.models.CommodityTable;
import com.zaltaria.tourism.models.RecommendTable;

public class PublishHelper {
    public static void openRecommendPublish(BaseActivity baseActivity, int reqCode) {
        // A count above zero means at least one recommendation draft is stored, so the user
        // chooses between drafts and a fresh item.
        if (RecommendTable.count(RecommendTable.class) > 0) {
            showActionSheet(1, baseActivity, reqCode,
                    baseActivity.getString(R.string.draft_pick),
                    baseActivity.getString(R.string.publish_new_recommend));
        } else {
            Intent intent = new Intent(baseActivity, RecommendSourceActivity.class);
            baseActivity.present(intent, reqCode);
        }
    }

    public static void openCommodityPublish(BaseActivity baseActivity, int reqCode) {
        // Same branching as the recommendation flow, based on the commodity draft table and its
        // screens.
        if (CommodityTable.count(CommodityTable.class) > 0) {
            showActionSheet(2, baseActivity, reqCode,
                    baseActivity.getString(R.string.draft_pick),
                    baseActivity.getString(R.string.publish_new_commodity));
        } else {
            Intent intent = new Intent(baseActivity, PublishCommodityActivity.class);
            baseActivity.present(intent, reqCode);
        }
    }

    /**
     * tag selects the flow: 1 means recommendation and any other value means commodity. titles
     * must come in the order draft, then new, because the listener maps button index 0 to drafts
     * and index 1 to a new item.
     */
    private static void showActionSheet(final int tag, final BaseActivity baseActivity, final int reqCode,
                                        String... titles) {
        ActionSheet.createBuilder(baseActivity, baseActivity.getSupportFragmentManager()).
                setCancelableOnTouchOutside(true)
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(titles).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                switch (index) {
                    case 0:
                        if (tag == 1) {
                            Intent intent = new Intent(baseActivity, DraftRecommendActivity.class);
                            baseActivity.present(intent, reqCode);
                        } else {
                            Intent intent = new Intent(baseActivity, CommodityDraftActivity.class);
                            baseActivity.present(intent, reqCode);
                        }
                        break;
                    case 1:
                        if (tag == 1) {
                            Intent intent2 = new Intent(baseActivity, RecommendSourceActivity.class);
                            baseActivity.present(intent2, reqCode);
                        } else {
                            Intent intent2 = new Intent(baseActivity, PublishCommodityActivity.class);
                            baseActivity.present(intent2, reqCode);
                        }
                        break;

                }
            }
        }).show();
    }
}
