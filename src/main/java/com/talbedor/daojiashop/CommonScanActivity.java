/*
 * Reads a barcode from the camera preview and hands its text back to the calling screen. onResume
 * opens and sets up the camera, and surfaceCreated attaches it to the preview surface and starts
 * the preview. Each preview frame then reaches onPreviewFrame, which tries to decode it. The first
 * frame that decodes sets the result and finishes the screen, and onPause stops and releases the
 * camera. A null camera field means no camera is open.
 */
package com.talbedor.daojiashop;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talbedor.daojiashop.utils.Constant;

import java.io.IOException;

/**
 * Scans a barcode: the camera's preview frames are decoded with zxing, and the first code read
 * goes back to the caller as "ScanCode" with result code SCANCODE_RETURN_OK.
 */
public class CommonScanActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * onPreviewFrame reads each frame with these same numbers, so a 640x480 NV21 frame starts with
     * 640*480 = 307200 luminance bytes. If the device refuses this size, setParameters throws and
     * the catch in onResume shows the toast instead.
     */
    private static final int PREVIEW_WIDTH = 640, PREVIEW_HEIGHT = 480;
    /**
     * One reader serves every frame and is reset after each attempt, so no frame's state carries
     * into the next.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceHolder holder;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products_scan);
        holder = ((SurfaceView) findViewById(R.id.scanPreview)).getHolder();
        holder.addCallback(this);
        findViewById(R.id.scanBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
            camera.setParameters(parameters);
            camera.setPreviewCallback(this);
        } catch (RuntimeException e) {
            // Leaving camera null makes surfaceCreated and onPause skip it.
            camera = null;
            Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before stopping and releasing, so no frame arrives on a
            // released camera. Nulling the field makes the next onResume open a fresh camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // When opening failed, there is no camera to attach and the surface stays blank.
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /** One preview frame (NV21, PREVIEW_WIDTH x PREVIEW_HEIGHT); frames without a readable code are let go. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames can still arrive after finish() until onPause removes the callback, and this
        // stops a second result from being set.
        if (isFinishing()) return;
        // Only the luminance plane is read, over the whole frame from (0,0), not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, PREVIEW_WIDTH, PREVIEW_HEIGHT,
                0, 0, PREVIEW_WIDTH, PREVIEW_HEIGHT, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            Intent intent = new Intent();
            intent.putExtra("ScanCode", result.getText());
            setResult(Constant.SCANCODE_RETURN_OK, intent);
            finish();
        } catch (ReaderException e) {
            // no code in this frame: wait for the next one
        } finally {
            // Runs after a success and after a failed frame alike.
            reader.reset();
        }
    }
}
