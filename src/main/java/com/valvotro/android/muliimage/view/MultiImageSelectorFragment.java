/*
 * Reads the paths of the device's photos from the MediaStore when its view is made and shows them
 * in a three-column grid, behind an optional camera cell. Taps are reported to a host that
 * implements Callback2. The arguments bundle sets the maximum, the mode, whether the camera cell
 * shows and, in multi mode, the paths already chosen. The list selected holds the current choice,
 * and the adapter redraws from it after each change. The camera cell starts a capture through the
 * fragment; onActivityResult saves the returned picture in the cache directory and passes the file
 * on.
 */
package com.valvotro.android.muliimage.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.android.imageloader.ImageLoaderFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the device's photos, newest first, with a camera cell in front when asked for. In
 * single mode (0) a tap picks the photo at once; in multi mode (1) taps select and deselect, up to
 * the maximum. The host activity hears every choice through Callback2.
 */
public class MultiImageSelectorFragment extends Fragment {

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    /**
     * onActivityResult matches this request code, so it handles only the capture started here.
     */
    private static final int REQUEST_CAMERA = 100;

    public interface Callback2 {
        void onSingleImageSelected(String path);

        void onImageSelected(String path);

        void onImageDeselected(String path);

        void onCameraCapture(File imageFile);
    }

    /**
     * images holds photo paths in grid order, after the camera cell; selected holds the chosen
     * paths in the order they were chosen.
     */
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private int mode;
    private boolean showCamera;
    private Callback2 callback;
    private ImageGridAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Callback2 leaves callback null, and taps and camera
        // results are then ignored.
        if (context instanceof Callback2) {
            callback = (Callback2) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments fall back to an empty bundle, so each value takes its default: up to 9
        // photos, multi mode, and the camera cell shown.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        maxCount = args.getInt("max_select_count", 9);
        mode = args.getInt("select_count_mode", MODE_MULTI);
        showCamera = args.getBoolean("show_camera", true);
        ArrayList<String> defaults = args.getStringArrayList("default_result");
        // Preselected paths count only in multi mode; in single mode nothing is kept selected.
        if (mode == MODE_MULTI && defaults != null) {
            selected.addAll(defaults);
        }

        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // A 2 dp gap between cells, converted to pixels.
        int spacing = (int) (2 * getResources().getDisplayMetrics().density);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        // The adapter must exist before loadImages runs, because loadImages ends by notifying it.
        adapter = new ImageGridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell shown, position 0 is the camera and photos start at 1;
                // getItem removes that offset.
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    onImageClicked(adapter.getItem(position));
                }
            }
        });
        loadImages();
        return grid;
    }

    /**
     * The paths of the device's photos, newest first. Without permission to read them the grid
     * stays empty.
     */
    private void loadImages() {
        images.clear();
        Cursor cursor = null;
        try {
            // Only the file path column is requested, so it is column 0 below; ordering by date
            // added, descending, puts the newest photos first.
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is null or whose file no longer exists are skipped, so the grid
                // shows only files that are present.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } catch (SecurityException e) {
            // no permission to read photos
        } finally {
            // The cursor is closed on every path, including when the query throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onImageClicked(String path) {
        // A null path comes from a position that holds no photo.
        if (callback == null || path == null) {
            return;
        }
        if (mode == MODE_SINGLE) {
            callback.onSingleImageSelected(path);
            return;
        }
        // Deselecting is always allowed, but selecting stops at maxCount. With a maximum of 9 and
        // 9 already chosen, a tenth tap only shows a toast and reports nothing.
        if (selected.contains(path)) {
            selected.remove(path);
            callback.onImageDeselected(path);
        } else {
            if (selected.size() >= maxCount) {
                Toast.makeText(getActivity(), "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(path);
            callback.onImageSelected(path);
        }
        // Redraws the grid so the cover follows the change.
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Starts the camera only when some app can handle the intent; otherwise shows a toast.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Started from the fragment, so the result arrives in this fragment's
            // onActivityResult.
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Toast.makeText(getActivity(), "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The camera hands back a picture; it is written to a file in the app cache and passed on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || data == null || callback == null) {
            return;
        }
        // With no output location given, the capture app returns a small Bitmap under the data
        // extra; anything else is ignored.
        Object picture = data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(picture instanceof Bitmap)) {
            return;
        }
        // The current time in milliseconds keeps file names apart between captures.
        File file = new File(getActivity().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
            callback.onCameraCapture(file);
        } catch (IOException e) {
            // A write failure is reported as a capture with a null file.
            callback.onCameraCapture(null);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One cell more than the photos when the camera cell is shown; for example, 5 photos
            // give 6 cells.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            // Shifts past the camera cell: with the camera shown, position 3 is images[2], and
            // position 0 gives index −1 and so null.
            int index = showCamera ? position - 1 : position;
            return index >= 0 && index < images.size() ? images.get(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // Cells are a third of the grid width tall, so they come out about square. Before the
            // grid is laid out its width is 0, and cells wrap their content.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            // The camera cell is a dark grey tile with white text.
            if (showCamera && position == 0) {
                TextView camera = new TextView(context);
                camera.setText("拍摄照片");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setTextColor(Color.WHITE);
                cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return cell;
            }
            String path = getItem(position);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoaderFactory.getInstance().loadFile(context, new File(path), 0, image);
            if (mode == MODE_MULTI && selected.contains(path)) {
                // A translucent cover marks a selected photo.
                View cover = new View(context);
                cover.setBackgroundColor(0x88000000);
                cell.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return cell;
        }
    }
}
