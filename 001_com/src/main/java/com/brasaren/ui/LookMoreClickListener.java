/*
 * Handles the look-more link. It launches a fixed package if that package is installed. Otherwise
 * it opens the stored notice's URL in a viewer after the same http-prefix check the logo listener
 * uses, showing a toast on success, rejection or failure.
 */
package com.brasaren.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brasaren.utils.LogUtil;
import com.brasaren.utils.StartAppWithPackageName;
import com.brasaren.utils.ToastUtil;

/**
 * 游戏内公告“了解更多”监听
 *
 */
final class LookMoreClickListener implements View.OnClickListener
{
    AdvertDialog dialog;
    
    LookMoreClickListener(AdvertDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v)
    {
        String httpUrl = AdvertDialog.notice.getUrl();
        
        if (Boolean.valueOf(StartAppWithPackageName.isInstalled(dialog.getActivity(), "sdk.example")))
        {
            StartAppWithPackageName.doStartApplicationWithPackageName(dialog.getActivity(), "sdk.example");
        }
        else
        {
            
            if (httpUrl == null || !httpUrl.startsWith("http") && !httpUrl.startsWith("HTTP") && !httpUrl.startsWith("Http"))
            {
                ToastUtil.showToast(dialog.getActivity(), "链接为空,下载失败");
                return;
            }
            LogUtil.i("BRASAREN", "链接：" + httpUrl);
            Intent intent;
            try
            {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri data = Uri.parse(httpUrl);
                intent.setData(data);
                // Errors from starting the viewer are caught so the click never crashes the
                // dialog; the failure is shown in a toast and logged.
                dialog.startActivity(intent);
                ToastUtil.showToast(dialog.getActivity(), "准备下载...");
            }
            catch (Exception e)
            {
                ToastUtil.showToast(dialog.getActivity(), "链接有误,下载失败");
                LogUtil.e("BRASAREN", "下载异常" + e);
                e.printStackTrace();
            }
        }
    }
}
