/*
 * Builds a store's home page as one vertical list. Its rows are a header with the store's details
 * and three shortcut buttons, one image row per topic, a "推荐商品" (recommended goods) caption, rows
 * of two recommended goods, and a footer. Each row's kind is worked out from its position against
 * the sizes of infoBean's topic and recommended-goods lists, so getItemCount, onCreateViewHolder
 * and onBindViewHolder must use the same position ranges. getItemViewType returns the position, so
 * onCreateViewHolder receives the position and picks a layout from it. The header buttons and the
 * footer share one listener that opens the store's goods list filtered by type, while each good's
 * image opens its detail page.
 */
package com.ih.mallstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ih.impl.util.LogUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.act.SC_GoodTopicAct;
import com.ih.mallstore.act.SGoods_DetailAct;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.bean.MSActivityItemBean;
import com.ih.mallstore.bean.StoreInfoBean;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.yoox.GridList_GoodAct_Vertical;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MallStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Side of one good's square image: half of what is left of the screen width after taking off
     * ImageUtil.dip2px(act,30).
     */
    int imgWidth = 0;
    /**
     * Added to imgWidth to give the full height of a goods row.
     */
    int length30 = 0;
    int padding = 0;
    /**
     * Row count, worked out once in the constructor.
     */
    int listnum = 0;
    Activity act ;
    DisplayImageOptions options;
    LayoutInflater listInflater;
    StoreInfoBean infoBean;
    ImageLoader imageDownloader = ImageLoader.getInstance();
    public MallStoreAdapter(Activity act,StoreInfoBean infoBean) {
        this.act = act;
        // The image options and inflater are made once and reused for every row.
        options  = ImageUtil.getImageOptions(act);
        listInflater = LayoutInflater.from(act);
        this.infoBean = infoBean;
        // If the 30 comes to 90 pixels on a 1080-pixel screen, each image is (1080 - 90)/2 = 495
        // pixels wide.
        imgWidth = (ConstantUtil.getWidth(act) - ImageUtil.dip2px(act,30))/2;
        length30 = ImageUtil.dip2px(act,58);
        padding = ImageUtil.dip2px(act,10);
        // Topics, plus header, caption and footer, plus the goods rows rounded up. For example, 2
        // topics and 5 goods give 2 + 3 + 2 + 1 = 8 rows: header 0, topics 1-2, caption 3, goods
        // 4-6 and footer 7.
        listnum = infoBean.getTopics().size() + 3 + infoBean.getRecommend_goods().size()/2 + infoBean.getRecommend_goods().size()%2;
    }

    @Override
    public int getItemCount() {
        return listnum;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Opens GridList_GoodAct_Vertical for this store, with the type and title chosen by which view
     * was tapped.
     */
    View.OnClickListener listener2 = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {


            int resid = v.getId();
            // The footer's allGoods view and the header's left button both lead to all goods with
            // type 5. The middle button shows new goods with type 3 and the right one promotions
            // with type 6; any other id does nothing.
            if (resid == R.id.leftBtn || resid == R.id.allGoods)
            {
                    Intent intent = new Intent(act,
                            GridList_GoodAct_Vertical.class);
                    intent.putExtra("type", 5);
                    intent.putExtra("title", "全部商品");
                    intent.putExtra("store_id",infoBean.getId());
                    act.startActivity(intent);
            }
            else if (resid == R.id.midBtn)
            {
                    Intent newStore = new Intent(act,
                            GridList_GoodAct_Vertical.class);

                    newStore.putExtra("type", 3);
                    newStore.putExtra("title", "新品");
                    newStore.putExtra("store_id",infoBean.getId());
                    act.startActivity(newStore);
            }
            else if (resid == R.id.rightBtn)
            {
                    Intent saleStore = new Intent(act,
                            GridList_GoodAct_Vertical.class);

                    saleStore.putExtra("type", 6);
                    saleStore.putExtra("title", "促销");
                    saleStore.putExtra("store_id",infoBean.getId());
                    act.startActivity(saleStore);
            }
        }

    };

    /**
     * Opens the detail page of the GoodInfo that onBindViewHolder stored as the tapped view's tag.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // onBindViewHolder sets the tag before attaching this listener, so every view using it
            // carries a GoodInfo.
            GoodInfo good = (GoodInfo) v.getTag();
            // 跳转详情
            Intent intent = new Intent(act,
                    SGoods_DetailAct.class);
            intent.putExtra("id", good.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // ActUtil.setOriginalProductCode runs before the detail screen starts, which is then
            // started for a result with request code 0.
            ActUtil.setOriginalProductCode(act);
            act.startActivityForResult(intent, 0);
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
    RecyclerView.ViewHolder holder ;
        LogUtil.i("totp","create: "+position);
        // The branch order follows the row layout: header, topics, caption, footer, and any other
        // position is a goods row. With no topics the caption sits at 1; with no goods the footer
        // directly follows the caption, since listnum is then topics + 3.
        if(position == 0){
            View convertView = listInflater.inflate(
                    R.layout.store_topinfo, null);
            // The header height is the pixel value dip2px returns for 145, plus 3.
            int height = ImageUtil
                    .dip2px(act,145) + 3;
            AbsListView.LayoutParams alp = new AbsListView.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            convertView.setLayoutParams(alp);
             holder = new TitleHolder(convertView);
        }else if(position >0 && position < infoBean.getTopics().size() + 1){
            View convertView = listInflater.inflate(
                    R.layout.store_topicinfo, null);
             holder = new PagerHolder(convertView);
        }else if(position == infoBean.getTopics().size() + 1){
            TextView txt = new TextView(act);
            txt.setTextColor(Color.BLACK);
            txt.setTextSize(16);
            // Left padding is one and a half times padding with the integer division done first,
            // so 30 gives 30/2*3 = 45; top and bottom get twice padding.
            txt.setPadding(padding/2*3,padding*2,0,padding * 2);
            txt.setText("推荐商品");
            holder = new TxtViewHolder(txt);
        }
        else if(position == getItemCount() - 1){
            View convertView = listInflater.inflate(
                    R.layout.store_footer, null);
            int height = ImageUtil
                    .dip2px(act,74);
            AbsListView.LayoutParams alp = new AbsListView.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            convertView.setLayoutParams(alp);
            holder = new FooterHolder(convertView);
        }else{
            View convertView = listInflater.inflate(
                    R.layout.ms_activity_good_item, null);
            // Row height is one square image plus length30.
            AbsListView.LayoutParams alp = new AbsListView.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, imgWidth + length30);
            convertView.setLayoutParams(alp);
             holder = new GoodHolder(convertView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
         // Only header, topic and goods rows are bound here; the caption and footer keep what they
         // were given at creation.
         if(position == 0){
            TitleHolder vh = (TitleHolder)viewHolder;
            vh.downNum.setText(infoBean.getPromotion_goods_num());
            vh.totalNum.setText(infoBean.getGoods_num());
            vh.newsNum.setText(infoBean.getNew_goods_num());
             vh.storeName.setText(infoBean.getName());
             vh.storeDesc.setText(infoBean.getIntroduction());
            imageDownloader.displayImage(ActUtil.getImageUrl(act
                    , infoBean.getLogo())
                    + infoBean.getLogo(), vh.storeLogo, options);
        }else if(position > 0 && position < infoBean.getTopics().size() + 1){
            PagerHolder vh = (PagerHolder)viewHolder;
            // Topic rows start at position 1, so the topic index is position - 1.
            final MSActivityItemBean topic = (MSActivityItemBean) infoBean.getTopics().get(position - 1);
            String imgUrl = topic.getImage_url();
            imageDownloader.displayImage(ActUtil.getImageUrl(act
                    , imgUrl)
                    + imgUrl, vh.topicImg, options);
            // The listener is set on every bind and opens SC_GoodTopicAct with the topic's id and
            // name.
            vh.topicImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(act,
                            SC_GoodTopicAct.class);
                    intent.putExtra("topicId", topic.getId());
                    intent.putExtra("title",topic.getName());
                    act.startActivity(intent);
                }
            });
        }else if(position > infoBean.getTopics().size() + 1 && position < getItemCount() - 1) {

            GoodHolder vh = (GoodHolder)viewHolder;
            ArrayList<GoodInfo> goods = infoBean.getRecommend_goods();
            // Goods rows start at topics + 2 and each shows two goods, so pos is the index of the
            // left good; with 2 topics, position 5 gives (5 - 2 - 2)*2 = 2, the third good.
            int pos =(position - infoBean.getTopics().size() - 2) * 2;
            GoodInfo good = goods.get(pos);
            imageDownloader.displayImage(ActUtil.getImageUrl(act
                    , good.getImg())
                    + good.getImg(), vh.img1, options);
            vh.title1.setText(good.getName());
            vh.price1.setText("￥" + good.getPrice());
            ActUtil.setOPrice(good.getPrice(), good.getOprice(), vh.oprice1);
            vh.img1.setTag(good);

            vh.img1.setOnClickListener(listener);
            // With an odd count the last row has one good: with 5 goods the row at pos 4 has no
            // index 5, so the right slot is left unbound.
            if (pos + 1 < goods.size()) {
                GoodInfo good2 = goods.get(pos + 1);
                imageDownloader.displayImage(ActUtil.getImageUrl(act
                        , good2.getImg())
                        + good2.getImg(), vh.img2, options);
                vh.title2.setText(good2.getName());
                vh.img2.setTag(good2);
                vh.price2.setText("￥" + good2.getPrice());
                ActUtil.setOPrice(good2.getPrice(), good2.getOprice(), vh.oprice2);
                vh.img2.setOnClickListener(listener);
            }
        }
    }

    /**
     * Sets up the horiRecyclerView inside the given view with a horizontal LinearLayoutManager and
     * a fixed size.
     */
    public class HoriListHolder extends RecyclerView.ViewHolder {
        RecyclerView horilist;

        public HoriListHolder(View convertView) {
            super(convertView);
            horilist = (RecyclerView) convertView.findViewById(R.id.horiRecyclerView);
            horilist.setHasFixedSize(true);
            /**
             * 横向滑动布局
             */
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(act);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            horilist.setLayoutManager(mLayoutManager);
        }
    }

    public class TxtViewHolder extends RecyclerView.ViewHolder {

        public TxtViewHolder(View convertView) {
            super(convertView);

        }

    }

    public class PagerHolder extends RecyclerView.ViewHolder {
        ImageView topicImg;

        public PagerHolder(View convertView) {
            super(convertView);
            topicImg = (ImageView)(convertView.findViewById(R.id.topicImg));
            // The topic image fills the width and keeps a 640 by 420 ratio of the screen width
            // less twice padding; with 1080 and padding 30, (1080 - 60)/640*420 ≈ 669.
            int height = (int)((ConstantUtil.getWidth(act) - padding *2) / 640f * 420);
            LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            topicImg.setLayoutParams(alp);
        }

    }
    public class GoodHolder extends RecyclerView.ViewHolder {
        ImageView img1,img2;
        TextView title1,title2,price1,price2,oprice1,oprice2;
        public GoodHolder(View convertView) {
            super(convertView);

            // Both images are squares imgWidth on a side, each with its own params object.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(imgWidth,imgWidth);
            img1 = (ImageView) convertView.findViewById(R.id.img1);
            img1.setLayoutParams(llp);
            LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(imgWidth,imgWidth);
            img2 = (ImageView) convertView.findViewById(R.id.img2);
            img2.setLayoutParams(llp1);
            title1 = (TextView) convertView.findViewById(R.id.title1);
            title2 = (TextView) convertView.findViewById(R.id.title2);
            price1 = (TextView) convertView.findViewById(R.id.price1);
            oprice1 = (TextView) convertView.findViewById(R.id.oprice1);
            price2 = (TextView) convertView.findViewById(R.id.price2);
            oprice2 = (TextView) convertView.findViewById(R.id.oprice2);
        }

    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        View allGoods;
        public FooterHolder(View convertView) {
            super(convertView);
            allGoods = convertView
                    .findViewById(R.id.allGoods);
            // The footer's allGoods view uses listener2, so it opens the same all-goods list as
            // the header's left button.
            allGoods.setOnClickListener(listener2);
        }

    }

    public class TitleHolder extends RecyclerView.ViewHolder {
         ImageView storeLogo;
        TextView storeName,storeDesc,totalNum,newsNum,downNum;
        public TitleHolder(View convertView) {
            super(convertView);
            storeLogo = (ImageView)convertView.findViewById(R.id.storeLogo);
            storeName = (TextView)convertView.findViewById(R.id.storeName);
            storeDesc = (TextView)convertView.findViewById(R.id.storeDesc);
            totalNum = (TextView)convertView.findViewById(R.id.totalNum);
            newsNum = (TextView)convertView.findViewById(R.id.newsNum);
            downNum = (TextView)convertView.findViewById(R.id.downNum);
            // The three header buttons share listener2, which picks the list type from each
            // button's id.
            convertView.findViewById(R.id.leftBtn).setOnClickListener(listener2);
            convertView.findViewById(R.id.midBtn).setOnClickListener(listener2);
            convertView.findViewById(R.id.rightBtn).setOnClickListener(listener2);
        }

    }

}
