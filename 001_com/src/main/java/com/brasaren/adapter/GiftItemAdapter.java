/*
 * Fills a ListView with gift rows. Each row shows an icon, a title, content text, a status line
 * and an action button. Layout and view ids are looked up by resource name through
 * BrasaRenUtil.getIdByName, not through R constants. A view holder is stored in each row's tag, so
 * recycled rows skip the lookups. Each bind sets a GiftClaimClickListener on the button, so a
 * click uses the gift now shown in that row.
 */
package com.brasaren.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaren.floating.GiftInfo;
import com.brasaren.ui.ConfirmDialog;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;

public class GiftItemAdapter extends BaseAdapter {
    /**
     * Package-visible, together with claimDialog and handler, so GiftClaimClickListener can reach
     * them.
     */
    Activity activity;
    ConfirmDialog claimDialog;
    Handler   handler;
    /**
     * Raw list whose items must be GiftInfo, because getView casts them.
     */
    private ArrayList gifts;

    public GiftItemAdapter(Activity paramActivity, ArrayList paramArrayList,
            Handler paramHandler) {
        this.gifts = paramArrayList;
        this.activity = paramActivity;
        this.handler = paramHandler;
    }

    @Override
    public int getCount() {
        return this.gifts.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return this.gifts.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // The position is used as the id, so ids follow list order and are not stable gift ids.
        return paramInt;
    }

    @Override
    public View getView(int paramInt, View paramView, final ViewGroup paramViewGroup) {
        GiftViewHolder localGiftViewHolder;
        if (paramView == null) {

            final LayoutInflater inflater = LayoutInflater.from(activity);

            // A null parent means the layout's root layout params are not applied on inflation.
            paramView = inflater.inflate(
                    BrasaRenUtil.getIdByName(
                            activity, "layout", "xygame_gift_item_layout"),
                    null
            );

            localGiftViewHolder = new GiftViewHolder(this,(byte) 0);

            localGiftViewHolder.icon = (ImageView) paramView.findViewById(
                    BrasaRenUtil.getIdByName(
                            activity, "id", "xygame_gift_item_head_iv"
                    )
            );

            localGiftViewHolder.title = ((TextView) paramView.findViewById(
                    BrasaRenUtil.getIdByName(
                            activity, "id", "xygame_gift_itemt_title_tv"
                    )
            ));

            localGiftViewHolder.surplus = ((TextView) paramView.findViewById(
                    BrasaRenUtil.getIdByName(
                            activity, "id", "xygame_gift_item_surplus_tv"
                    )
            ));

            localGiftViewHolder.content = ((TextView) paramView.findViewById(
                    BrasaRenUtil.getIdByName(
                            activity, "id", "xygame_gift_item_content_tv"
                    )
            ));

            localGiftViewHolder.button = ((TextView) paramView.findViewById(
                    BrasaRenUtil.getIdByName(
                            activity, "id", "xygame_gift_itemt_get_btn"
                    )
            ));

            paramView.setTag(localGiftViewHolder);

        } else {
            // A recycled row already carries its holder from the branch above. Only the data
            // binding below runs again.
            localGiftViewHolder = (GiftViewHolder) paramView.getTag();
        }
        GiftInfo localGiftInfo = (GiftInfo) this.gifts.get(paramInt);

        String str = localGiftInfo.getIconUrl();
        BrasaRenUtil.displayImage(this.activity, localGiftViewHolder.icon, str);
        // A status of exactly "1" shows the remaining count and the claim label. Any other status
        // shows the luck time and the 淘号 label. A null status would throw here.
        if (localGiftInfo.getStatus().equals("1")) {
            localGiftViewHolder.surplus.setText("剩余： "
                    + localGiftInfo.getUnPickNum());
            localGiftViewHolder.button.setText("领取");
        } else {
            localGiftViewHolder.surplus.setText("淘号： "
                    + localGiftInfo.getLuckTime());
            localGiftViewHolder.button.setText("淘号");
        }
        localGiftViewHolder.title.setText(localGiftInfo.getGiftTitle());
        localGiftViewHolder.content.setText(localGiftInfo.getContent());
        // A new listener is made on every bind. Reusing the old one would claim the gift of the
        // row's earlier position after recycling.
        localGiftViewHolder.button.setOnClickListener(new GiftClaimClickListener(
                this, localGiftInfo));
        return paramView;
    }
}
