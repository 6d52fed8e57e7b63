/*
 * Lets the user pick one of seven bundled background pictures and save it. onCreate shows the
 * picture saved before, decoded from a Base64 JPEG string in the "base64" preferences, and
 * collects the thumbnail resource ids by reflection. The select button shows those thumbnails in a
 * Gallery inside a dialog, and OK puts the chosen picture into the image view and tags it with its
 * key. The save button writes the shown picture back as a Base64 JPEG together with that key,
 * which AppUtils.updateBackgroundKey later reads to pick the background.
 */
package com.zalbedor.wifihotspot.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalbedor.wifihotspot.R;
import com.zalbedor.wifihotspot.ResourceIds;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class SelectBgimage extends Activity implements View.OnClickListener {
    /**
     * Filled in onCreate with the ids of p1_thumb through p7_thumb in that order; the gallery and
     * the OK handler both index into it by position.
     */
    private List<Integer> imageResIds = new ArrayList<Integer>();
    private int selectedImageResId;
    private ImageView bgImageView;
	private SharedPreferences prefs;
	/**
	 * Number of pN_thumb names searched for, p1 through p7.
	 */
	private int thumbCount = 7;

	@Override
	public void onClick(View v) {
		try{
		switch (v.getId()) {
		case R.id.btnSaveImage:
			prefs = this.getSharedPreferences("base64", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
			// The cast needs the view to hold a BitmapDrawable; any other drawable, or none,
			// throws, and the catch below shows the message in the title.
			BitmapDrawable b=(BitmapDrawable) bgImageView.getDrawable();
			Bitmap bitmap=b.getBitmap();
			// The picture is compressed at JPEG quality 50 and stored Base64-encoded under
			// "bubblebgImage", which onCreate decodes on the next start.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, jpegStream);
			prefsEditor.putString("bubblebgImage",new String(Base64.encodeBase64(jpegStream.toByteArray())));
			
			// The tag is set only by the OK handler below, so it is null until a picture is chosen
			// in this session; the key saved before is then kept.
			String thumbKey=(String) bgImageView.getTag(R.id.tag_first);
			System.out.println("---px_thumb:"+thumbKey);
			if (thumbKey != null)
				prefsEditor.putString("werwerew", thumbKey);
			// Stored as the string "true", so readers must use getString.
			prefsEditor.putString("isBGImageChanged", "true");
			prefsEditor.commit();
			jpegStream.close();
			Toast.makeText(SelectBgimage.this, getResources().getString(R.string.save_successfully), Toast.LENGTH_LONG).show();
			break;
		case R.id.btnSelectImage:
			LayoutInflater inflater = getLayoutInflater();
	        View galleryView = inflater.inflate(R.layout.gallery, null);
	        final Gallery gallery = (Gallery) galleryView.findViewById(R.id.gallery);
	        gallery.setAdapter(new GalleryAdapter(this));
	        String select_bg_pic = getResources().getString(R.string.select_bg_pic);
	        new AlertDialog.Builder(this).setTitle(select_bg_pic).setView(galleryView)
	                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	// The gallery's selected position picks both the resource and the key, e.g.
	            	// position 2 gives p3_thumb and "p3_thumb".
	            	bgImageView.setImageResource(imageResIds.get(gallery.getSelectedItemPosition()));
					String thumbKey="p"+(gallery.getSelectedItemPosition()+1)+"_thumb";
					bgImageView.setTag(R.id.tag_first, thumbKey);
					selectedImageResId = imageResIds.get(gallery.getSelectedItemPosition());
				}
	        }).setNegativeButton(android.R.string.cancel, null).show();
			break;
		default:
			break;
		}
		}catch(Exception e){
			// A failure in either button shows in the window title instead of crashing the
			// activity.
			this.setTitle("error:"+e.getMessage());
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.select_bgimage);
		Button btnSaveImage = (Button) this.findViewById(R.id.btnSaveImage);
		Button btnSelectImage = (Button) this.findViewById(R.id.btnSelectImage);
		bgImageView = (ImageView) this.findViewById(R.id.BgImage);
		btnSaveImage.setOnClickListener(this); 
		btnSelectImage.setOnClickListener(this);
		
		try {
			prefs = this.getSharedPreferences("base64", Context.MODE_PRIVATE);
        	// Any failure here, including in the reflection below, is caught silently, so
        	// imageResIds may stay short or empty.
        	String bs=prefs.getString("bubblebgImage", "");
        	InputStream is = new ByteArrayInputStream(Base64.decodeBase64(bs.getBytes())); 
        	Drawable d = Drawable.createFromStream(is, "bgimage");
        	bgImageView.setImageDrawable(d);
			is.close();
			// Thumbnail resources are found by their field names p1_thumb .. p7_thumb
			Field[] fields = ResourceIds.Drawable.class.getDeclaredFields();
			for (int i = 0; i < thumbCount; i++) {
                for (Field field : fields) {
                	String filename="p"+(i+1)+"_thumb";
                    if (filename.equals(field.getName())) {
                        // The fields are static, so the object passed to getInt is ignored as the
                        // receiver.
                        imageResIds.add(field.getInt(ResourceIds.Drawable.class));
                        // break stops at the first match, so each name adds at most one id.
                        break;
                    }
                }
            }
        }catch (Exception e) {
		}
		// The banner is added to the root RelativeLayout of select_bgimage.
		RelativeLayout p=(RelativeLayout)this.findViewById(R.id.selectbgimageparent);
		AppUtils.addAdBanner(this, p);
	}
	/**
     * The adapter to show images in a gallery.
     */
    public class GalleryAdapter extends BaseAdapter {
        private Context context;
        int itemBackgroundResId;

        public GalleryAdapter(Context context) {
            this.context = context;
            // The first attribute of the Gallery1 styleable is read as the item background, 0 when
            // unset; recycle must come after the read.
            TypedArray styled = obtainStyledAttributes(ResourceIds.Styleable.Gallery1);
            itemBackgroundResId = styled.getResourceId(0, 0);
            styled.recycle();
        }

        public int getCount() {
            return imageResIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is made on each call and convertView is not reused; each thumbnail
            // is stretched to fill a 200x150 px cell.
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imageResIds.get(position));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new Gallery.LayoutParams(200, 150));
            imageView.setBackgroundResource(itemBackgroundResId);
            // The tag matches the key the OK handler derives from the same position.
            imageView.setTag(R.id.tag_first, "p"+(position+1)+"_thumb");
            return imageView;
        }
    }

}
