/*
 * Lets the user pick an image through the system chooser, preview it, rotate it in 90-degree steps
 * and upload it as a JPEG. pickPicture starts the chooser, onActivityResult keeps the returned
 * intent, and onResume passes it to loadPickedImage, which loads a scaled preview with Picasso.
 * savePicture turns the shown bitmap into rotated, width-limited, height-cropped JPEG bytes.
 * getHttpPostData wraps those bytes in a length-prefixed binary frame for the PICTURE_SAVE
 * request. The reply arrives as a WEB_RECV_JSON event and is handled by showSaveResult. The
 * picture type comes from the launching intent and goes into each frame.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class PictureSaveActivity extends BaseActivity {

    private static final String logTag = "PictureSaveActivity";

    private ImageView imageView;

    private Button selectButton = null;
    private Button saveButton = null;
    private Button deleteButton = null;
    private Button rotateButton = null;
    private Button cancelButton = null;

    private String imagePath = "";
    /**
     * onCreate replaces this with the intent extra, which defaults to 0 when absent.
     */
    private long pictureType = -1;
    /**
     * Holds a successful chooser result only until the next onResume consumes it.
     */
    private Intent pickedIntent = null;
    /**
     * False while a load is pending or after it failed. savePicture refuses to send until the
     * Picasso success callback sets it.
     */
    private boolean imageLoaded = false; //Picasso Loaded

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_picture_save);

            // The custom back area in the toolbar behaves like the system back key.
            LinearLayout back = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void initViews() {
        selectButton = (Button) findViewById(R.id.btn_picture_select);
        saveButton = (Button) findViewById(R.id.btn_picture_save);
        deleteButton = (Button) findViewById(R.id.btn_picture_delete);
        rotateButton = (Button) findViewById(R.id.btn_picture_rotate);
        imageView = (ImageView) findViewById(R.id.pic_imgview);
        cancelButton = (Button) findViewById(R.id.btn_picture_cancel);

        // Save, delete and rotate stay hidden until an image has been picked.
        deleteButton.setVisibility(View.GONE);
        rotateButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPicture();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After imagePath is cleared, rotate does nothing, and save reports a missing path
                // and hides these buttons again.
                imageView.setImageBitmap(null);
                imagePath = "";
            }
        });

        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePath.equals(""))
                    return;

                rotateImageView();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void handleJsonResponse(Object objectRes) {
        if (objectRes == null) {
            return;
        }

        ProtocolHttpRest fromHttpRest = (ProtocolHttpRest) objectRes;

        switch (fromHttpRest.getProcName()) {
            case PICTURE_SAVE:
                showSaveResult();
                break;
        }
    }

    /**
     * A null intent, from no pick or a cancelled one, leaves the view as it is.
     */
    private void loadPickedImage(Intent originIntent) {
        if (originIntent != null) {
            final Uri selImgUrl = originIntent.getData();
            // The box is 891 by 630 pixels. With onlyScaleDown and centerInside, Picasso shrinks
            // larger images to fit inside it, keeps the aspect ratio and never enlarges smaller
            // ones. NO_CACHE skips the memory cache, so each pick is decoded fresh.
            final int width = 297 * 3;
            final int height = 210 * 3;

            imageView.setVisibility(View.VISIBLE);

            try {
                imageLoaded = false;
                displayLoading(true);
                Picasso.with(this)
                        .load(selImgUrl)
                        .resize(width, height).onlyScaleDown().centerInside()
                        .placeholder(R.drawable.img_loading)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                displayLoading(false);
                                imageLoaded = true;
                            }

                            @Override
                            public void onError() {
                                displayLoading(false);
                                imageLoaded = false;
                            }
                        });
            } catch (Exception e) {
                Log.d(logTag, e.getMessage());
                displayLoading(false);
            }

            // The buttons appear as soon as the load starts, before the callback has run, which is
            // why savePicture also checks imageLoaded.
            imagePath = originIntent.getData().getPath();

            saveButton.setVisibility(View.VISIBLE);
            rotateButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the loading and wait states set for the upload. A ret_cd of 0 or below shows the
     * server message, and a positive one shows the success text. Pressing OK after a success
     * leaves the screen.
     */
    private void showSaveResult() {
        displayLoading(false);
        setWaitHttpRes(false);

        if (getAppCore().getAppDoc().mProcedureResult != null) {
            showMessageBox((getAppCore().getAppDoc().mProcedureResult.ret_cd <= 0) ? getAppCore().getAppDoc().mProcedureResult.ret_msg : getString(R.string.success_license_save),
                    new CustomDialogListener() {

                        @Override
                        public void onOkClickListener() {
                            if (getAppCore().getAppDoc().mProcedureResult.ret_cd > 0)
                                onBackPressed();
                            // The result is cleared only inside the OK handler, because the
                            // handler still reads ret_cd.
                            getAppCore().getAppDoc().mProcedureResult = null;
                        }

                        @Override
                        public void onCancelClickListener() {
                        }

                        @Override
                        public void onCenterClickListener() {
                        }
                    });
        } else {
            getAppCore().getAppDoc().mProcedureResult = null;
        }
    }

    /**
     * The wait flag set here stays on until showSaveResult clears it, and savePicture refuses
     * another save while it is set.
     */
    private void sendPictureData(long pictureType, byte[] pictureBytes) {
        byte[] send_data;

        setWaitHttpRes(true);
        send_data = getHttpPostData(pictureType, pictureBytes);
        getAppCore().onRequestByteData(ProtocolHttpRest.HTTP.PICTURE_SAVE, null, send_data, false, null);
    }

    private void rotateImageView() {
        // Rotation adds up without wrapping, so four clicks give 360, which savePicture still
        // treats as non-zero.
        imageView.setRotation(imageView.getRotation() + 90);
    }

    /**
     * Three checks run in order: an upload in flight, no picked path, preview not loaded. Each
     * shows a message and stops.
     */
    private void savePicture() {
        if (isWaitHttpRes()) {
            showMessageBox(getString(R.string.fail_image_save_wait));
            return;
        }

        if (imagePath.equals("")) {
            showMessageBox(getString(R.string.fail_image_load_path));
            deleteButton.setVisibility(View.GONE);
            rotateButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            return;
        }

        if (!imageLoaded) {
            showMessageBox(getString(R.string.fail_image_load_wait));
            return;
        }

        byte[] byteArray = null;

        displayLoading(true, false);
        try {
            int width = 297 * 3;
            int height = 210 * 3;

            // Any exception while turning the drawable into bytes, including a drawable that is
            // not a BitmapDrawable, hides the loading view and shows the exception message.
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            Bitmap bitmap = drawable.getBitmap();
            // A null bitmap leaves byteArray null, which getHttpPostData encodes as a zero-length
            // picture block.
            if (bitmap != null) {
                float rotation = imageView.getRotation();
                // The view's rotation only changes how the image is drawn, so it is applied to the
                // pixels here before resizing.
                if (0 != rotation)
                    bitmap = rotateImage(bitmap, rotation);

                // Width is limited to 891 first, keeping the aspect ratio, and anything taller
                // than 630 is then cropped. A 1000 by 2000 image becomes 891 by 1782, then the top
                // 891 by 630.
                bitmap = resizedMaxWidthBitmap(bitmap, width);
                bitmap = cropMaxHeightBitmap(bitmap, height);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byteArray = stream.toByteArray();
            }
        } catch (Exception e) {
            displayLoading(false);
            showMessageBox(e.getMessage());
            return;
        }

        sendPictureData(pictureType, byteArray);
    }

    private void pickPicture() {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 100 is the one onActivityResult matches.
        startActivityForResult(Intent.createChooser(pickIntent, "Select File"), 100);
    }

    /**
     * Keeps the top maxHeight rows at full width; an image no taller than maxHeight is returned as
     * is. When a new bitmap is made, the source is recycled, so callers must not use it
     * afterwards.
     */
    public static Bitmap cropMaxHeightBitmap(Bitmap srcBitmap, int maxHeight) {
        int height = srcBitmap.getHeight();
        if (height <= maxHeight)
            return srcBitmap;

        Bitmap resizedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), maxHeight);

        if (resizedBitmap != srcBitmap)
            srcBitmap.recycle();

        return resizedBitmap;
    }

    /**
     * Scales down to maxWidth with new height (int)(height / width × maxWidth); for example, 1000
     * by 500 gives ratio 0.5 and 891 by 445. Narrower images are returned unchanged. Filtering is
     * off, and the source is recycled when replaced.
     */
    public static Bitmap resizedMaxWidthBitmap(Bitmap srcBitmap, int maxWidth) {
        int width = srcBitmap.getWidth();
        if (width <= maxWidth)
            return srcBitmap;

        double ratio = (double) srcBitmap.getHeight() / (double) srcBitmap.getWidth();
        int newHeight = (int) (ratio * (double) maxWidth);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(srcBitmap, maxWidth, newHeight, false);

        if (resizedBitmap != srcBitmap)
            srcBitmap.recycle();

        return resizedBitmap;
    }

    /**
     * The frame holds the picture type, a zero int, then name, mime type and picture, each written
     * as a length followed by its bytes. The file name is shop_name-app.jpeg, or just app when the
     * selected shop has no name.
     */
    public byte[] getHttpPostData(long pictureType, byte[] pictureData) {
        String fileName = (getAppCore().getAppDoc().getSelShopObject().shop_name == null) ? "app" : (getAppCore().getAppDoc().getSelShopObject().shop_name + "-" + "app" + ".jpeg");
        String mimeType = ".jpeg";
        byte[] sendBuffer = null;

        byte[] data1 = fileName.getBytes();
        int data1_len = data1 == null ? 0 : data1.length;
        byte[] data2 = mimeType.getBytes();
        int data2_len = data2 == null ? 0 : data2.length;
        int data3_len = pictureData == null ? 0 : pictureData.length;
        // The buffer size is 28 fixed bytes plus the three payloads. For a 13-byte name, the
        // 5-byte .jpeg and 1000 picture bytes, that is 28 + 13 + 5 + 1000 = 1046.
        int send_len = 4 + (4 * 3) + (4 + data1_len) +
                (4 + data2_len) + (4 + data3_len);
        sendBuffer = new byte[send_len];

        // The write offset lives in a one-element array so it can be shared with the TsUtil
        // writers. The copies below advance it by hand.
        int[] idxVal = new int[1];
        idxVal[0] = 0;
        TsUtil.setByteWithLong(sendBuffer, idxVal, pictureType);
        TsUtil.setByteWithInt(sendBuffer, idxVal, 0);

        //////// name block /////////////////////
        TsUtil.setByteWithInt(sendBuffer, idxVal, data1_len);
        if (data1_len > 0) {
            System.arraycopy(data1, 0, sendBuffer, idxVal[0], data1_len);
            idxVal[0] += data1_len;
        }

        //////// mime type block /////////////////////
        TsUtil.setByteWithInt(sendBuffer, idxVal, data2_len);
        if (data2_len > 0) {
            System.arraycopy(data2, 0, sendBuffer, idxVal[0], data2_len);
            idxVal[0] += data2_len;
        }

        TsUtil.setByteWithInt(sendBuffer, idxVal, data3_len);
        if (data3_len > 0) {
            System.arraycopy(pictureData, 0, sendBuffer, idxVal[0], data3_len);
            idxVal[0] += data3_len;
        }

        return sendBuffer;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Android runs this before onResume when returning from the chooser, so the stored intent
        // is loaded there. Any other result code clears it.
        if (requestCode == 100) {
            if (Activity.RESULT_OK == resultCode) {
                pickedIntent = data;
            } else
                pickedIntent = null;
        }
    }

    //////////////////////// Activity Process Override Part ////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_save);

        // When the app life check fails, the error exit runs and the views are never set up.
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        pictureType = getIntent().getLongExtra(getString(R.string.key_picture_type), 0);

        setupToolbar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        // Cleared after loading so later resumes do not reload the same pick.
        loadPickedImage(pickedIntent);
        pickedIntent = null;
    }

    //////////////////////// Activity Event Receiver Override Part ////////////////////////////
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY code, Object objectRes) {
        // Events that arrive while the app core is missing, the app is exiting or this screen is
        // hidden go to the base class. Only WEB_RECV_JSON is handled here.
        if ((getAppCore() == null) || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(code, objectRes);
            return;
        }

        switch (code) {
            case WEB_RECV_JSON:
                handleJsonResponse(objectRes);
                break;
            default:
                super.onRecvControllerEvent(code, objectRes);
                break;
        }
    }

    /**
     * Filtering is on. The source is recycled only when a new bitmap was made and the source is not
     * the one shown in the image view.
     */
    public Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // createBitmap with a matrix sizes the output to the rotated bounds, so a 90-degree turn
        // swaps width and height.
        Bitmap resizedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        Bitmap shown = (imageView != null && imageView.getDrawable() instanceof BitmapDrawable) ? ((BitmapDrawable) imageView.getDrawable()).getBitmap() : null;
        if (resizedBitmap != source && source != shown)
            source.recycle();
        return resizedBitmap;
    }
}
