/*
 * Runs a QR and barcode scanning screen with a torch toggle, and can also decode a QR code from a
 * photo picked from the gallery. Live camera scanning is handed to CaptureManager, which wraps
 * barcodeView and must receive every lifecycle callback. The gallery path first resolves the
 * picked image to a file path, then decodes it on a background thread. decodeQrImage turns the
 * file into a ZXing result and decodeQrText re-reads its text; URL-shaped text opens
 * ZhiaiWebActivity, and anything else shows a toast. Torch state is tracked only through the
 * TorchListener callbacks.
 */
package com.beldalio.app.ui.zhiai;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.beldalio.app.R;
import com.beldalio.app.util.FilePathUtils;
import com.beldalio.app.util.AppLog;
import com.beldalio.app.ui.ZhiaiWebActivity;
import com.beldalio.app.ui.personal_center_ui.ToolsBarZhiaiZoneActivity;
import com.google.zxing.DecodeHintType;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.NotFoundException;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Hashtable;

public class CustomScanActivity extends ToolsBarZhiaiZoneActivity implements DecoratedBarcodeView.TorchListener {
    DecoratedBarcodeView barcodeView;

    Button switchButton;

    private CaptureManager captureManager;
    Button photoButton;
    /**
     * Holds the torch state that barcodeView reports back through onTorchOn and onTorchOff, not
     * the state the button asked for, so it stays false until the view confirms the torch is on.
     */
    private boolean isLighOn = false;
    /**
     * Holds the last bitmap built by decodeQrImage; each gallery decode overwrites it.
     */
    private Bitmap scanBitmap = null;
    private String imagePath;// 图片文件地址
    Button scanButton;

    @Override
    public void onPause () {
        super.onPause();
        // CaptureManager owns the camera preview, so it must be paused, resumed and destroyed
        // together with the activity, as done here and in the next two callbacks.
        captureManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }
    @Override
    public void onSaveInstanceState(Bundle outBundle, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outBundle, outPersistentState);
        // Lets CaptureManager store its own state, so initializeFromIntent can restore it from
        // savedInstanceState.
        captureManager.onSaveInstanceState(outBundle);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the first chance to consume a key; only keys it does not handle
        // reach the default activity handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scan);

        initToolsBar(this);
        initViews();
        // initCapture must run after initViews, because CaptureManager is built on barcodeView,
        // which initViews looks up.
        initCapture(savedInstanceState);
        setupPlaceholder();
        setTitleText();
    }

    /**
     * 初始化强大的扫码module
     */

    private void initCapture(Bundle savedInstanceState) {
        captureManager = new CaptureManager(this, barcodeView);
        // Reads the scan options from the launching intent and any saved state before decode()
        // starts decoding the camera feed.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }

    private void setTitleText() {
        this.setTitle("二维码");
    }

    private void setupPlaceholder() {
    }

    private void initViews() {
        switchButton = (Button) findViewById(R.id.btn_switch);
        photoButton = (Button) findViewById(R.id.btn_photo);
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.dbv_custom);
        // Registers this activity so that onTorchOn and onTorchOff keep isLighOn in step with the
        // real torch.
        barcodeView.setTorchListener(this);
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1001 is the one onActivityResult matches to handle the picked
                // image.
                startActivityForResult(innerIntent, 1001);
            }
        });
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switch flashlight
                if (isLighOn) {
                    barcodeView.setTorchOff();
                } else {
                    barcodeView.setTorchOn();
                }
            }
        });

        // if the device does not have flashlight in its camera,
        // then remove the switch flashlight button...
        if (!hasFlash()) {
            switchButton.setVisibility(View.GONE);
        }
    }


    // torch turned on
    @Override
    public void onTorchOn() {
        isLighOn = true;
    }

    // torch turned off
    @Override
    public void onTorchOff() {
        isLighOn = false;
    }

    /**
     * check whether the device has a flashlight in its camera
     */
    private boolean hasFlash() {
        // Checks the camera-flash system feature through the application's package manager;
        // initViews calls it once to hide the torch button.
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed picks are ignored, and only request 1001 is handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // Queries the picked content URI for the DATA column, which holds the image's
                    // file path when the media store has one.
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(intent.getData(),
                            proj, null, null, null);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        imagePath = cursor.getString(columnIndex);
                        if (imagePath == null) {
                            // When the media store gives no path, FilePathUtils resolves one from
                            // the URI instead.
                            imagePath = FilePathUtils.getPath(getApplicationContext(), intent.getData());
                            AppLog.logError("123path  Utils", imagePath);

                        }

                        AppLog.logError("123path", imagePath);
                    }
                    cursor.close();
                    // Reading and scanning a full image file runs on a new thread. Toasts are
                    // posted back with runOnUiThread because they touch the UI.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Gets null for an empty path, an unreadable image or an image without
                            // a QR code, and all three show the same toast.
                            Result result = decodeQrImage(imagePath);
                            if (result == null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(),"照片中未发现二维码",Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                AppLog.logError("123result", result.toString());
                                String text=decodeQrText(result.toString());
                                String regex = "^((https|http|ftp|rtsp|mms)?://)[^\\s]+";
                                if (text.matches(regex)) {
                                    Intent webIntent = new Intent(CustomScanActivity.this, ZhiaiWebActivity.class);
                                    webIntent.putExtra("web_url", text);
                                    startActivity(webIntent);
                                }else{
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(),"二维码数据不正确",Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }

                            }
                        }
                    }).start();
                    break;

            }
        }
    }

    private String decodeQrText(String rawText) {
        String info="";
        try {
            boolean canEncodeIso=Charset.forName("ISO-8859-1").newEncoder().canEncode(rawText);
            if(canEncodeIso){
                info=new String(rawText.getBytes("ISO-8859-1"),"GB2312");
                AppLog.logError("1234      ISO8859-1",info);
            }else{
                info=rawText;
                AppLog.logError("1234      stringExtra",info);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * 扫描二维码图片的方法
     */
    protected Result decodeQrImage(String path) {
        // An empty path means no file was picked or resolved.
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            // 解析二维码/条码
            Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
            // Asks ZXing to read the code's text as UTF-8.
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

            // 获取到待解析的图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 只解码图片的边距大小，而不是显示图片本身
            scanBitmap = BitmapFactory.decodeFile(path, options); //此时返回的bmp值为空
            options.inJustDecodeBounds = false;
            // Downscales so the decoded height lands near 200 pixels. A 1000-pixel-tall photo
            // gives a sample of 5, while an image under 200 pixels gives 0, which is raised to 1
            // (full size).
            int sample = (int) (options.outHeight / (float) 200);
            if (sample <= 0)
                sample = 1;
            options.inSampleSize = sample;
            scanBitmap = BitmapFactory.decodeFile(path, options);
            // A null bitmap means the file could not be decoded as an image.
            if (scanBitmap == null)
                return null;

            // Copies ARGB pixels row by row, with a stride equal to the width, into the flat array
            // that RGBLuminanceSource expects.
            int[] pixels = new int[scanBitmap.getWidth() * scanBitmap.getHeight()];
            scanBitmap.getPixels(pixels, 0, scanBitmap.getWidth(), 0, 0,
                    scanBitmap.getWidth(), scanBitmap.getHeight());

            RGBLuminanceSource rgbLuminanceSource = new RGBLuminanceSource(scanBitmap.getWidth(), scanBitmap.getHeight(), pixels);
            // HybridBinarizer turns luminance into black and white using local thresholds, which
            // copes with photos that are unevenly lit.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource));

            // Only QR codes are tried here, not other barcode formats.
            QRCodeReader reader = new QRCodeReader();

            // 解码
            Result rawResult = null;
            try {
                // Each decode failure (no code found, bad checksum or bad format) is printed and
                // leaves rawResult null.
                rawResult = reader.decode(binaryBitmap, hints);
            } catch (NotFoundException e) {
                e.printStackTrace();

            } catch (ChecksumException e) {
                e.printStackTrace();
            } catch (FormatException e) {
                e.printStackTrace();
            }

            return rawResult;
        }
    }


}
