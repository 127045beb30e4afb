/*
 * Pop-up window that shows a title, a QR code of the given URL drawn with ZXing, and a close link.
 * The constructor builds the whole layout, and show centers it over the anchor's window. Every
 * dismissal, whether from the close text or from the window itself, passes through onDismiss to
 * the optional callback.
 */
package com.brasaren.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaren.utils.BrasaRenUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 扫码支付弹窗：把支付链接画成二维码，关闭时通知 DismissCallback
 */
public class QrPayDialog extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener
{
    /**
     * May be null; onDismiss checks it before calling.
     */
    private DismissCallback callback;
    
    /**
     * 二维码图片
     */
    ImageView qrImage;
    
    public QrPayDialog(String title, String url, Activity activity, DismissCallback callback)
    {
        super(activity);
        this.callback = callback;
        // Side of the square image in pixels, 220 dp scaled for screen density. The same value
        // sizes both the bitmap and its layout params, so the code is not rescaled.
        int size = BrasaRenUtil.dip2px(activity, 220.0f);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        int padding = BrasaRenUtil.dip2px(activity, 16.0f);
        layout.setPadding(padding, padding, padding, padding);
        
        TextView titleText = new TextView(activity);
        titleText.setText(title);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(18);
        layout.addView(titleText);
        
        qrImage = new ImageView(activity);
        qrImage.setImageBitmap(createQrBitmap(url, size));
        layout.addView(qrImage, new LinearLayout.LayoutParams(size, size));
        
        TextView closeText = new TextView(activity);
        closeText.setText("关闭");
        closeText.setTextColor(Color.parseColor("#108ee9"));
        closeText.setPadding(padding, padding / 2, padding, 0);
        closeText.setOnClickListener(this);
        layout.addView(closeText);
        
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With a background drawable set, a focusable pop-up receives the back key and outside
        // touches, which close it and trigger onDismiss.
        setFocusable(true);
        setOnDismissListener(this);
    }
    
    /**
     * 居中显示在 anchor 所在的窗口上
     */
    public void show(View anchor)
    {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
    
    @Override
    public void onClick(View v)
    {
        dismiss();
    }
    
    @Override
    public void onDismiss()
    {
        if (callback != null)
        {
            callback.onDismiss();
        }
    }
    
    /**
     * Encodes at size by size, so the BitMatrix has one cell per pixel, then fills a row-major
     * ARGB array at index y * size + x; for size 600, x 5 and y 2 that is 1205. If encoding fails
     * the array keeps its zeros, which gives a fully transparent bitmap.
     */
    private static Bitmap createQrBitmap(String url, int size)
    {
        int[] pixels = new int[size * size];
        try
        {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size);
            for (int y = 0; y < size; y++)
            {
                for (int x = 0; x < size; x++)
                {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
