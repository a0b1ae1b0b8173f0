/*
 * Service tab: a WebView fragment that shows the service portal, passes downloads started from its
 * pages to the system DownloadManager, and opens each finished download in a viewer app. initView
 * loads the page, installs the download listener and registers a completion receiver on the host
 * activity. onDestroyView destroys the WebView and unregisters that receiver, so those two calls
 * must stay paired. Back first closes a full-screen custom view, then walks the web history until
 * the portal's start page, where it finishes the activity.
 */
package app.lgb.com.renrenia.main;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;

import app.lgb.webview.WebViewForH5;

import butterknife.BindView;

import com.renrenia.sdk.util.LogHelper;
import com.lgb.renrenia.R;

import app.base.BaseFragment;
import app.util.PermissionUtils;
import app.util.ToastUtils;

public class ServiceFragment extends BaseFragment {
    @BindView(R.id.web_view_for_h5)
    WebViewForH5 webViewForH5;

    DownloadCompleteReceiver downloadReceiver;


    @Override
    public void initView() {
        webViewForH5.setActivity(getActivity());
        webViewForH5.initWebView();
        webViewForH5.loadUrl("http://203.0.113.10:9091/index");

        webViewForH5.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // A download is enqueued only when requestStoragePermission returns true.
                // Otherwise this click does nothing.
                boolean canWriteExternalStorage = PermissionUtils.requestStoragePermission(ServiceFragment.this);
                if (canWriteExternalStorage) {
                    downloadFile(url, contentDisposition, mimetype);
                }
            }
        });


        downloadReceiver=new DownloadCompleteReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver is registered on the activity rather than the fragment, so onDestroyView
        // must unregister it through the same activity.
        getActivity().registerReceiver(downloadReceiver,intentFilter);
    }

    /**
     * 下载文件
     */
    private void downloadFile(String url, String contentDisposition, String mimetype) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverMetered(true);
        request.setVisibleInDownloadsUi(false);
        // 下载过程和下载完成后通知栏会有通知消息。
        request.setAllowedOverRoaming(true);
        //漫游网络是否可以下载

        request.setAllowedNetworkTypes(DownloadManager.Request. NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        //指定下载路径和下载文件名

        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);

        // The file goes to the public Downloads folder under a name URLUtil.guessFileName builds
        // from the Content-Disposition header, the URL and the mime type. For example, a URL
        // ending in /report.pdf with no header yields report.pdf.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        //获取下载管理器

        DownloadManager downloadManager = (DownloadManager)getActivity(). getSystemService(Context.DOWNLOAD_SERVICE);

        //将下载任务加入下载队列，否则不会进行下载

        downloadManager.enqueue(request);
        // The toast only confirms that the download was queued. Opening the file is left to
        // DownloadCompleteReceiver.
        ToastUtils.getInstance().showToast(getString(R.string.h5_downloading));
    }

    public void handleBack() {
        boolean closedCustomView = false;
        // removeCustomView reports whether a full-screen view was closed, and if one was, this
        // back press ends there.
        if (webViewForH5.getWebChromeClient().removeCustomView()) {
            //第一步要保证全屏播放的情况：支持可以关闭视频
            closedCustomView = true;
        }
        if (!closedCustomView) {
            WebBackForwardList backForwardList = webViewForH5.copyBackForwardList();
            // The original URL of the current entry is used, so a start page that redirected
            // elsewhere still matches the checks below.
            String originalUrl = backForwardList.getCurrentItem().getOriginalUrl();
            // Back from the portal's root or index page finishes the activity even when history
            // exists. For example, after index, then detail, then index again, back closes the
            // screen instead of returning to detail.
            if (!webViewForH5.canGoBack() || originalUrl.equals("http://203.0.113.10:9091") || originalUrl.equals("http://203.0.113.10:9091/index")) {
                getActivity().finish();
            } else {
                webViewForH5.goBack();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }



    @Override
    public void onDestroyView() {
        if (webViewForH5 != null) {
            webViewForH5.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webViewForH5.clearHistory();
            ((ViewGroup) webViewForH5.getParent()).removeView(webViewForH5);
            webViewForH5.destroy();
            webViewForH5 = null;
        }
        // Unregistering through the same activity that registered the receiver in initView keeps
        // the registration paired with this view's lifetime.
        getActivity().unregisterReceiver(downloadReceiver);
        super.onDestroyView();
    }

    /**
     * Handles download-complete broadcasts by asking DownloadManager for the finished file's type
     * and content URI, then launching a view intent for that file.
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.log("onReceive. intent:{}"+ (intent != null ? intent.toUri(0) : null));
            if(intent != null && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())){
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                LogHelper.log("downloadId:{}" + downloadId);
                DownloadManager downloader = (DownloadManager) context.getSystemService(
                        Context.DOWNLOAD_SERVICE);
                String mimeType = downloader.getMimeTypeForDownloadedFile(downloadId);
                LogHelper.log("getMimeTypeForDownloadedFile:{}"+ mimeType);
                // An unknown type falls back to the wildcard type, so any app that accepts the URI
                // may open it.
                if(TextUtils.isEmpty(mimeType)){
                    mimeType = "*/*";
                }

                // A null URI, as for an unsuccessful download, means nothing is opened.
                Uri uri = downloader.getUriForDownloadedFile(downloadId);
                LogHelper.log("UriForDownloadedFile:{}"+ uri);
                if (uri != null) {
                    Intent handlerIntent = new Intent(Intent.ACTION_VIEW);
                    handlerIntent.setDataAndType(uri ,mimeType );
                    // The read grant lets the viewer app open the content URI.
                    handlerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(handlerIntent);
                    } catch (ActivityNotFoundException e) {
                        // no installed app opens this type: the file stays in Downloads
                        LogHelper.log("no viewer for " + mimeType);
                    }
                }

            }

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, for example after coming back from a viewer app opened by the
        // receiver.
        webViewForH5.getWebChromeClient().refreshImmersiveUi();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Results are only passed to super, so granting storage permission does not restart a
        // download that was skipped in the listener.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
