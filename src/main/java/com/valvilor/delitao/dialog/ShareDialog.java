/*
 * Bottom-anchored dialog offering to share a link or text to a WeChat chat or the timeline. The
 * constructor stores the share data and builds the whole view tree in code. onCreate installs that
 * tree with no title and a transparent background, then sizes the window to screen width. Each
 * option tile carries its index, and tapping one closes the dialog and notifies an optional
 * outside listener. For indexes 0 and 1 it then sends a request through App.mWxApi: as text when
 * platform is "tbtm", as a webpage otherwise.
 */
package com.valvilor.delitao.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvilor.delitao.R;
import com.valvilor.delitao.Util;
import com.valvilor.delitao.base.App;
import com.valvilor.delitao.base.BaseDialog;
import com.valvilor.delitao.customview.ImageTextView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class ShareDialog extends BaseDialog {
    /**
     * Edge length in pixels of the square thumbnail sent with webpage shares.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Labels and icons are paired by index. mTexts.length alone decides how many tiles are built,
     * so only the first two icons appear.
     */
    private String[] mTexts = {"微信好友", "微信朋友圈"};
    private int[] mImgs = {R.drawable.ic_share_wx,
            R.drawable.ic_share_wx_friends,
            R.drawable.ic_share_wx_collection};

    /**
     * shareWebpage may rewrite this to carry an https scheme.
     */
    private String urlPath;
    private String platform;
    private String title;
    private String desc;

    public ShareDialog(Context context, String urlPath, String platform, String title, String desc) {
        super(context);
        this.urlPath = urlPath;
        this.platform = platform;
        this.title = title;
        this.desc = desc;
        // Built here so the tree is ready when onCreate passes it to setContentView.
        mCreateView = initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(mCreateView);
        // Anchors the window to the bottom edge at full screen width.
        setLayout();
    }

    private View initView() {
        int count = mTexts.length;

        // Gray column behind white children. The 1-pixel margins under the header and above the
        // footer let the gray show through as divider lines.
        LinearLayout topLL = new LinearLayout(mContext);
        LinearLayout.LayoutParams topLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        topLL.setLayoutParams(topLP);
        topLL.setBackgroundColor(Color.GRAY);
        topLL.setOrientation(LinearLayout.VERTICAL);

        ImageTextView topTV = new ImageTextView(mContext);
        LinearLayout.LayoutParams topTVP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, mDensity * 50);
        topTVP.bottomMargin = 1;
        topTV.setLayoutParams(topTVP);
        topTV.setText("分享");
        topTV.setTextColor(Color.BLACK);
        topTV.setTextSize(16);
        topTV.setGravity(Gravity.CENTER);
        topTV.setBackgroundColor(Color.WHITE);
        topLL.addView(topTV);

        int iCount = 0;
        int iRows = 0;
        // Lays out tiles three per row. Each pass adds a row, and the inner loop fills it up to
        // index iRows*3. With two labels, one row holds tiles 0 and 1.
        while (iCount < count) {
            iRows++;
            LinearLayout centerLL = new LinearLayout(mContext);
            // Zero height with weight 1 shares the column's leftover height evenly among rows.
            LinearLayout.LayoutParams centerLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    0, 1.0f);
            centerLL.setLayoutParams(centerLP);
            centerLL.setBackgroundColor(Color.WHITE);
            centerLL.setOrientation(LinearLayout.HORIZONTAL);
            topLL.addView(centerLL);
            for (; iCount < iRows * 3 && iCount < count; iCount++) {
                ImageTextView centerTV = new ImageTextView(mContext);
                // Each tile is one third of the screen wide, so three fill a row.
                LinearLayout.LayoutParams centerTVP = new LinearLayout.LayoutParams(mScreenWidth / 3,
                        ViewGroup.LayoutParams.FILL_PARENT);
                centerTVP.topMargin = mDensity * 10;
                centerTVP.bottomMargin = mDensity * 10;
                centerTV.setLayoutParams(centerTVP);
                centerTV.setBounds(50, 50);
                centerTV.setCompoundDrawablesWithIntrinsicBounds(null,
                        mContext.getResources().getDrawable(mImgs[iCount]), null, null);
                centerTV.setText(mTexts[iCount]);
                centerTV.setGravity(Gravity.CENTER);
                // Captures the tile's index so the click handler knows which target was chosen.
                centerTV.setOnClickListener(new MyOnClickListener(iCount));
                centerLL.addView(centerTV);
            }
        }
        ImageTextView bottomTV = new ImageTextView(mContext);
        LinearLayout.LayoutParams bottomTVP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, mDensity * 50);
        bottomTVP.topMargin = 1;
        bottomTV.setLayoutParams(bottomTVP);
        bottomTV.setText("取消");
        bottomTV.setTextColor(Color.BLACK);
        bottomTV.setTextSize(16);
        bottomTV.setGravity(Gravity.CENTER);
        bottomTV.setBackgroundColor(Color.WHITE);
        bottomTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.cancel();
            }
        });
        topLL.addView(bottomTV);
        return topLL;
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int mPosition;

        public MyOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Closes first, so the dialog is dismissed even when WeChat is not installed.
            ShareDialog.this.cancel();
            if (mListener != null) {
                mListener.OnClick(v, mPosition);
            }

            // Only indexes 0 and 1 start a share. The outside listener above runs for any tile.
            if (mPosition == 0 || mPosition == 1) {
                if (App.mWxApi.isWXAppInstalled()) {
                    shareWxSession(v, mPosition);
                } else {
                    Toast.makeText(getContext(), "没有安装微信！", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    private OnClickListener mListener;

    public void setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    public interface OnClickListener {
        void OnClick(View v, int position);
    }

    private void setLayout() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams WMLParams = mWindow.getAttributes();
        WMLParams.width = mScreenWidth;
        WMLParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mWindow.setAttributes(WMLParams);
    }

    private void shareWxSession(View v, int position) {
        // Index 0 maps to a chat session and 1 to the timeline. The session default covers any
        // other value.
        int wxScene = SendMessageToWX.Req.WXSceneSession;
        if (position == 0) {
            wxScene = SendMessageToWX.Req.WXSceneSession;
        } else if (position == 1) {
            wxScene = SendMessageToWX.Req.WXSceneTimeline;
        }

        // platform is compared with equals, so it must not be null here.
        if (platform.equals("tbtm")) {
            shareText(wxScene);
        } else {
            shareWebpage(v, wxScene);
        }
    }

    private void shareWebpage(View v, int wxScene) {
        // An empty URL sends nothing at all.
        if (urlPath.equals("")) {
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        // Each protocol-relative form gets the same https: prefix, so a URL beginning with //
        // becomes https: followed by that URL. Any other URL is sent unchanged.
        if (urlPath.startsWith("//s.click")) {
            urlPath = "https:" + urlPath;
        } else if (urlPath.startsWith("//uland")) {
            urlPath = "https:" + urlPath;
        } else if (urlPath.startsWith("//")) {
            urlPath = "https:" + urlPath;
        }
        webpage.webpageUrl = urlPath;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        Bitmap thumb = BitmapFactory.decodeResource(v.getResources(), R.drawable.send_web_thumb);
        // Scales the bundled image to 150 by 150 and recycles the full-size bitmap, which is no
        // longer needed.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        thumb.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type followed by the current time in milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = wxScene;
        App.mWxApi.sendReq(req);
    }

    private void shareText(int wxScene) {
        WXTextObject textObj = new WXTextObject();

        // title and desc fill a fixed template, and the same string serves as both body and
        // description.
        String text = String.format("【%s】復·制这段描述%s后到淘♂寳♀", title, desc);
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = wxScene;
        App.mWxApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
