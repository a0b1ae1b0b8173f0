/*
 * Exports either a list of grouped items or a single CarModel or DiggerModel to Excel, PDF, TXT or
 * PNG (type codes 0 to 3), then lets the user share the results or save them under a chosen name.
 * showExportDialog stores the data and offers formats that suit it. Confirming runs startExport,
 * which calls runExport on a worker thread; the result returns on the UI thread through
 * notifyResult to handleFormatResult. On success, handleFormatResult opens the share/save menu.
 * Saving goes through showFileNameDialog and onFileNameDialogButton, which copy the cached
 * exports. The fields items, model, previewImage and the success flags carry state between these
 * steps; exportDiggerAsync is a separate path that skips the dialogs.
 */
package app.lgb.com.renrenia.global;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lgb.com.renrenia.bean.ShareBean;
import app.lgb.com.renrenia.device.CarCoatHelper;
import app.lgb.com.renrenia.util.share.CarPdfUtils;
import app.lgb.com.renrenia.util.share.DiggerExcelUtil;
import app.lgb.com.renrenia.util.share.DiggerPdfUtils;
import app.lgb.dbflow.CarModel;
import app.lgb.dbflow.DiggerModel;

import com.renrenia.sdk.bean.SyncSetBean;
import com.lgb.renrenia.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.base.BaseActivity;
import app.listener.OnSingleClickListener;
import app.dialog.ActionDialog;
import app.dialog.BaseDialog;
import d.a.a.a.adapter.GroupDataAdapter;
import d.a.a.a.adapter.ShareAdapter;
import d.a.a.a.adapter.SimpleStringAdapter;
import app.util.DataExporter;
import app.util.ExcelReportWriter;
import app.util.ExportPaths;
import app.util.PdfExporter;
import app.util.PdfImageExporter;
import app.util.ShareHelper;
import app.util.LabelFormatter;
import app.util.SweetDialogHelper;
import app.util.TextReportWriter;
import app.util.ToastUtils;
import app.util.WindowUtils;

// Export type codes: 0 = Excel, 1 = PDF, 2 = TXT, 3 = PNG
public class ShareExporter {

    /**
     * message is ExportPaths.fileDir, followed in the save flow by the newline-joined output file
     * names.
     */
    public interface ExportCallback {
        void onFinished(boolean success, String message);
    }

    /**
     * Receives runExport's combined result, always on the UI thread.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Reset to true at each export and overwritten for formats that ran, so a format not
     * requested counts as success in notifyResult.
     */
    private boolean excelSuccess = true;
    private boolean pdfSuccess = true;
    private boolean txtSuccess = true;
    /**
     * Hosts every dialog and popup, and supplies resources and runOnUiThread for worker-thread
     * results.
     */
    private BaseActivity activity;
    private View contentView;
    /**
     * Set by showExportDialog. Only CarModel and DiggerModel get any export work.
     */
    private BaseModel model;
    /**
     * Inflated on the first showActionMenu call and reused afterwards.
     */
    private PopupWindow popupWindow;
    private SimpleStringAdapter formatAdapter;
    private ShareAdapter shareAdapter;
    /**
     * Set by showExportDialog. When it is non-null, it decides the default file name and the
     * offered formats, taking precedence over model.
     */
    private List<GroupDataAdapter.GroupItem> items;
    private SweetDialogHelper resultNotifier;
    private PdfExporter listExporter;
    /**
     * JPEG bytes from captureView. They stay null until it runs, and car PDF and PNG exports pass
     * them on as they are.
     */
    private byte[] previewImage;
    /**
     * Both the grey backdrop and the cancel button close the share/save popup.
     */
    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            int id = view.getId();
            if (id == R.id.ly_gray || id == R.id.tv_cancel) {
                WindowUtils.dismissPopup(popupWindow);
            }
        }
    };

    /**
     * Initialises the list PDF exporter once here, so each export reuses it.
     */
    public ShareExporter(BaseActivity activity) {
        this.activity = activity;
        resultNotifier = new SweetDialogHelper(activity);
        listExporter = new PdfExporter();
        listExporter.init(activity);
    }

    /**
     * Refuses only when there are no items and also no model. For example, an empty items list
     * with a CarModel still exports, while an empty list with a null model shows the no-data toast
     * and stops.
     */
    private void startExport(BaseActivity context, Set<Integer> types, ResultCallback callback) {
        if (items == null || items.size() == 0) {
            if (model == null) {
                ToastUtils.getInstance().showToast(context.getString(R.string.group_out_no_data));
                return;
            }
        }
        new Thread(() -> runExport(types, context, callback)).start();
    }

    /**
     * Picks the prefilled name. With items, it uses the stored sync-set name, or "" if none is
     * stored. With a CarModel, it uses the car's display name. With a DiggerModel, it uses the
     * export file name up to its first dot. When both Excel and PDF are chosen, the PDF name wins
     * because it is checked last.
     */
    private void showFileNameDialog(Set<Integer> types, ExportCallback callback) {
        String defaultName = "";
        if (items != null) {
            SyncSetBean bean = (SyncSetBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
            if (bean != null) {
                defaultName = LabelFormatter.toFileName(bean.getName());
            }
        } else if (model != null) {
            if (model instanceof CarModel) {
                defaultName = CarCoatHelper.getCarDisplayName((CarModel) model);
            } else if (model instanceof DiggerModel) {
                if (types.contains(0)) {
                    String excelName = ExportPaths.xlsName;
                    defaultName = excelName.substring(0, excelName.indexOf("."));
                }
                if (types.contains(1)) {
                    String pdfName = ExportPaths.pdfName;
                    defaultName = pdfName.substring(0, pdfName.indexOf("."));
                }
            }
        }

        ActionDialog dialog = new ActionDialog();
        dialog.setContext(activity);
        dialog.setTitle(activity.getString(R.string.dialog_input_file_name));
        dialog.setResult(defaultName);
        dialog.setTag(activity.getString(R.string.dialog_input_file_name));
        dialog.setCancelText(activity.getString(R.string.dialog_cancel));
        dialog.setConfirmText(activity.getString(R.string.dialog_ok));
        // Routes both buttons to onFileNameDialogButton, which decides whether the dialog closes.
        dialog.setCallback(which -> onFileNameDialogButton(dialog, types, callback, which));
        dialog.showCustom();
    }

    /**
     * Resolves sourceName inside the export directory and passes it, together with the full-path
     * file, to ExportPaths.copyFile. Returns true only when that call throws no IOException.
     */
    private static boolean copyFile(String sourceName, String destFullPath) {
        File src = ExportPaths.getFileInDir(sourceName);
        File dest = new File(destFullPath);
        // no usable storage: getFileInDir has said so and there is nowhere to copy to
        if (src == null) {
            return false;
        }
        try {
            ExportPaths.copyFile(dest, src);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Entry 0 is share and entry 1 is save, matching onActionMenuClick. The item listener is
     * reattached on every call so that it captures this call's formats.
     */
    private void showActionMenu(Set<Integer> types) {
        if (popupWindow == null) {
            View menuView = activity.getLayoutInflater().inflate(R.layout.view_select, new LinearLayout(activity), false);
            List<String> menuItems = new ArrayList<>();
            menuItems.add(activity.getString(R.string.group_out_share));
            menuItems.add(activity.getString(R.string.group_out_save));
            formatAdapter = new SimpleStringAdapter(menuItems);
            RecyclerView rv = menuView.findViewById(R.id.rv_list);
            rv.setLayoutManager(new LinearLayoutManager(activity));
            rv.setAdapter(formatAdapter);
            menuView.findViewById(R.id.ly_gray).setOnClickListener(clickListener);
            menuView.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
            popupWindow = WindowUtils.createPopup(menuView);
        }
        popupWindow.showAtLocation((View) activity.findViewById(R.id.activity_main), Gravity.BOTTOM, 0, 0);
        formatAdapter.notifyDataSetChanged();
        formatAdapter.setOnItemClickListener((adapter, v, which) -> onActionMenuClick(types, adapter, v, which));
    }

    /**
     * Runs on the worker thread started by exportDiggerAsync. It writes Excel and then PDF,
     * copying each one only if it was written. The callback's success flag reflects just the two
     * writes, not the copies, and is posted to the UI thread.
     */
    private void saveDiggerFiles(DiggerModel diggerModel, ExportCallback callback) {
        boolean excelResult = new DiggerExcelUtil().outExcel(diggerModel);
        if (excelResult) {
            copyFile(ExportPaths.xlsName, ExportPaths.getCachePath() + "/" + ExportPaths.xlsName);
        }
        boolean pdfResult = new DiggerPdfUtils().outPdf(diggerModel, getLogoBytes());
        if (pdfResult) {
            copyFile(ExportPaths.pdfName, ExportPaths.getCachePath() + "/" + ExportPaths.pdfName);
        }
        if (callback != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFinished(excelResult && pdfResult, ExportPaths.fileDir);
                }
            });
        }
    }

    private void onActionMenuClick(Set<Integer> types, BaseQuickAdapter adapter, View v, int position) {
        WindowUtils.dismissPopup(popupWindow);
        // Any position other than 0 or 1 does nothing after the popup closes.
        switch (position) {
            case 0:
                shareFiles(types);
                break;
            case 1:
                showFileNameDialog(types, (success, msg) -> notifyExportResult(success, msg));
                break;
        }
    }

    /**
     * On success, msg (the directory plus file names) is shown. On failure, fixed strings are
     * shown and msg is not used.
     */
    private void notifyExportResult(boolean success, String msg) {
        if (success) {
            resultNotifier.showOutSuccess(msg);
        } else {
            resultNotifier.showProgressMessage(
                    activity.getString(R.string.dialog_out_fail),
                    activity.getString(R.string.dialog_out_fail_3));
        }
    }

    /**
     * A format that was not requested keeps its true flag. For example, types {1,3} report
     * pdfSuccess alone, since PNG has no flag.
     */
    private void notifyResult(ResultCallback callback) {
        if (callback != null) {
            boolean allOk = excelSuccess && pdfSuccess && txtSuccess;
            callback.onResult(allOk);
        }
    }

    /**
     * Runs on a worker thread. The flags are reset first so a previous run cannot leak into this
     * one. Within each format, the model branch runs after the items branch, so the model's result
     * overwrites the items result when both are present. Excel for a CarModel and TXT for a
     * DiggerModel are never written, so their flags stay true.
     */
    private void runExport(Set<Integer> types, BaseActivity context, ResultCallback callback) {
        excelSuccess = pdfSuccess = txtSuccess = true;
        if (types.contains(0)) {
            if (items != null) {
                excelSuccess = ExcelReportWriter.exportExcelReport(items);
            }
            if (model != null && !(model instanceof CarModel)) {
                if (model instanceof DiggerModel) {
                    excelSuccess = new DiggerExcelUtil().outExcel((DiggerModel) model);
                }
            }
        }

        if (types.contains(1)) {
            if (items != null) {
                pdfSuccess = listExporter.exportPdf(items);
            }
            if (model != null) {
                if (model instanceof CarModel) {
                    pdfSuccess = CarPdfUtils.outPdf((CarModel) model, previewImage, getLogoBytes());
                } else if (model instanceof DiggerModel) {
                    pdfSuccess = new DiggerPdfUtils().outPdf((DiggerModel) model, getLogoBytes());
                }
            }
        }

        if (types.contains(2)) {
            if (items != null) {
                txtSuccess = DataExporter.exportToTxt(items);
            }
            if (model != null) {
                if (model instanceof CarModel) {
                    txtSuccess = TextReportWriter.exportCarReport((CarModel) model);
                }
            }
        }

        // The PNG export is posted to the UI thread and its outcome is not recorded.
        if (types.contains(3)) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (model != null) {
                        if (model instanceof CarModel) {
                            PdfImageExporter.exportPdfToJpeg(context, (CarModel) model, previewImage, getLogoBytes());
                        }
                    }
                }
            });
        }

        // Posted after the PNG runnable, so the UI thread's message queue runs notifyResult only
        // after the PNG export.
        context.runOnUiThread(() -> notifyResult(callback));
    }

    /**
     * which 0 is confirm. An empty name shows a toast and leaves the dialog open. Each chosen
     * format pairs fileName plus its extension with the cached export. For example, "report" with
     * types {0,1} yields "report.xls\nreport.pdf", while types {1} alone yields "\nreport.pdf"
     * because the leading newline is always added. The dialog closes only when every copy
     * succeeds; otherwise it stays open and the callback gets false.
     */
    private void onFileNameDialogButton(ActionDialog dialog, Set<Integer> types, ExportCallback callback, int which) {
        if (which == 0) {
            String fileName = dialog.getResult();
            if (TextUtils.isEmpty(fileName)) {
                ToastUtils.getInstance().showToast(activity.getString(R.string.dialog_input_file_name));
                return;
            }
            String outputName = "";
            boolean excelResult = true;
            if (types.contains(0)) {
                outputName = fileName + ".xls";
                excelResult = copyFile(fileName + ".xls", ExportPaths.getCachePath() + "/" + ExportPaths.xlsName);
            }
            boolean pdfResult = true;
            if (types.contains(1)) {
                outputName = outputName + "\n" + fileName + ".pdf";
                pdfResult = copyFile(fileName + ".pdf", ExportPaths.getCachePath() + "/" + ExportPaths.pdfName);
            }
            boolean txtResult = true;
            if (types.contains(2)) {
                outputName = outputName + "\n" + fileName + ".txt";
                txtResult = copyFile(fileName + ".txt", ExportPaths.getCachePath() + "/" + ExportPaths.txtName);
            }
            boolean pngResult = true;
            if (types.contains(3)) {
                outputName = outputName + "\n" + fileName + ".png";
                pngResult = copyFile(fileName + ".png", ExportPaths.getCachePath() + "/" + ExportPaths.pngName);
            }
            if (excelResult && pdfResult && txtResult && pngResult) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onFinished(true, ExportPaths.fileDir + outputName);
                }
            } else if (callback != null) {
                callback.onFinished(false, ExportPaths.fileDir + outputName);
            }
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Marks the tapped row through the adapter and redraws it. The confirm handler in
     * showExportDialog later reads the selection with getSelectedPositions.
     */
    private void onFormatSelected(BaseQuickAdapter adapter, View view, int position) {
        shareAdapter.selectSingle(position);
        shareAdapter.notifyDataSetChanged();
    }

    /**
     * Compresses the captured bitmap as JPEG at quality 20 into previewImage, then recycles the
     * bitmap, which is safe because only the byte copy is kept. Must run before a car PDF or PNG
     * export for those exports to receive the image.
     */
    public void captureView(View view) {
        Bitmap bmp = PdfImageExporter.captureViewBitmap(view);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        previewImage = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bmp.recycle();
    }

    public void shareFiles(Set<Integer> types) {
        if (types == null || types.size() == 0) {
            return;
        }

        String mime = "*/*";
        List<String> paths = new ArrayList<>();

        if (types.contains(0)) {
            paths.add(ExportPaths.getCachePath() + "/" + ExportPaths.xlsName);
        }
        if (types.contains(1)) {
            paths.add(ExportPaths.getCachePath() + "/" + ExportPaths.pdfName);
        }
        if (types.contains(2)) {
            paths.add(ExportPaths.getCachePath() + "/" + ExportPaths.txtName);
        }
        if (types.contains(3)) {
            mime = "image/*";
            paths.add(ExportPaths.getCachePath() + "/" + ExportPaths.pngName);
        }
        ShareHelper.shareFiles(activity, paths, mime);
    }

    /**
     * The offered formats depend on the data. Non-null groupData offers Excel, PDF and TXT even
     * when a model is also given. A CarModel offers PDF, TXT and PNG. A DiggerModel offers Excel
     * and PDF. Any other model gets an empty list.
     */
    public void showExportDialog(List<GroupDataAdapter.GroupItem> groupData, BaseModel carModel) {
        items = groupData;
        model = carModel;
        contentView = activity.getLayoutInflater().inflate(R.layout.view_base_rec, new LinearLayout(activity), false);
        RecyclerView rv = contentView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));

        List<ShareBean> formatList = new ArrayList<>();
        if (groupData != null) {
            formatList.add(new ShareBean(activity.getString(R.string.group_out_EXECL), R.drawable.ic_share_excel, 0));
            formatList.add(new ShareBean(activity.getString(R.string.group_out_PDF), R.drawable.ic_share_pdf, 1));
            formatList.add(new ShareBean(activity.getString(R.string.group_out_TXT), R.drawable.ic_share_txt, 2));
        } else if (carModel instanceof CarModel) {
            formatList.add(new ShareBean(activity.getString(R.string.group_out_PDF), R.drawable.ic_share_pdf, 1));
            formatList.add(new ShareBean(activity.getString(R.string.group_out_TXT), R.drawable.ic_share_txt, 2));
            formatList.add(new ShareBean(activity.getString(R.string.group_out_PNG), R.drawable.ic_share_image, 3));
        } else if (carModel instanceof DiggerModel) {
            formatList.add(new ShareBean(activity.getString(R.string.group_out_EXECL), R.drawable.ic_share_excel, 0));
            formatList.add(new ShareBean(activity.getString(R.string.group_out_PDF), R.drawable.ic_share_pdf, 1));
        }
        shareAdapter = new ShareAdapter(formatList);
        shareAdapter.setOnItemClickListener((adapter, v, which) -> onFormatSelected(adapter, v, which));
        rv.setAdapter(shareAdapter);

        ActionDialog dialog = new ActionDialog();
        dialog.setContext(activity);
        dialog.setTitle(activity.getString(R.string.dialog_out_format));
        dialog.setCancelText(activity.getString(R.string.dialog_cancel));
        dialog.setConfirmText(activity.getString(R.string.dialog_ok));
        // which 0 confirms and -1 cancels. Selected row positions are mapped to type codes through
        // formatList; for a car, row 2 becomes code 3 (PNG). An empty selection still calls
        // startExport, and runExport then exports nothing and reports true.
        dialog.setCallback(new BaseDialog.ItemClickListener() {
            @Override
            public void onItemSelected(int which) {
                if (which == 0) {
                    Set<Integer> indices = shareAdapter.getSelectedPositions();
                    Set<Integer> types = new HashSet<>();
                    for (int idx : indices) {
                        types.add(formatList.get(idx).getType());
                    }
                    startExport(activity, types, (success) -> handleFormatResult(dialog, types, success));
                } else if (which == -1) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setAnchorView(contentView);
        dialog.showAlert();
    }

    /**
     * Closes the format dialog either way. Success opens the share/save menu for the same formats.
     */
    private void handleFormatResult(ActionDialog dialog, Set<Integer> formats, boolean success) {
        dialog.dismiss();
        if (success) {
            showActionMenu(formats);
        } else {
            resultNotifier.finishProgress(activity.getString(R.string.dialog_out_fail));
        }
    }

    /**
     * Writes both digger files without any dialog. The callback arrives on the UI thread.
     */
    public void exportDiggerAsync(DiggerModel diggerModel, ExportCallback callback) {
        new Thread(() -> saveDiggerFiles(diggerModel, callback)).start();
    }

    /**
     * Decodes the logo again on every call and returns its PNG bytes. The bitmap is recycled after
     * compressing, because only the byte array is used.
     */
    public byte[] getLogoBytes() {
        Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_main_logo);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        logo.recycle();
        return out.toByteArray();
    }

    /**
     * Dismisses the share/save popup and any dialog that resultNotifier is showing.
     */
    public void release() {
        WindowUtils.dismissPopup(popupWindow);
        if (resultNotifier != null) {
            resultNotifier.dismissDialog();
        }
    }
}
