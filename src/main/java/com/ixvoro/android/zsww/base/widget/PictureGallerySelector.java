/*
 * Grid of picture thumbnails followed by an add tile, showing images kept in a local storage
 * directory. The pictures list holds both images and the add tile; PictureAdapter renders it and
 * routes taps to the PictureActionListener. setup or setupWithLimit must run before addPictures or
 * appendPictures, because those call notifyDataSetChanged on the adapter that setup creates.
 * Images from outside the storage directory are saved there as compressed copies, and the grid
 * keeps the copy's path.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvoro.android.picture.base.PictureStorage;
import com.ixvoro.android.zsww.base.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PictureGallerySelector extends GridView {
	/**
	 * One grid entry: the add tile, or an image identified by path; source holds the label given
	 * to addPictures and stays null for appendPictures.
	 */
	public class Picture{
		public boolean isAddButton;
		public String path;
		public boolean local;
		public String source;
	}
	
	public interface PictureActionListener{
		void onAddClick(int id, int limit);
		void onPictureClick(int pictureIndex, List<Picture> list);
	}
	
	/**
	 * Images are only ever inserted at index 0, so the add tile, when present, stays last and each
	 * image's position equals its index in getPicturesForGalleryView.
	 */
	List<Picture> pictures;
	LayoutInflater inflater;
	int limit = 0;
	PictureAdapter adapter;
	PictureStorage storage;
	private int itemWidth;
	private int itemHeight;
	private PictureActionListener listener;
	
	public PictureGallerySelector(Context context) {
		super(context);
		initView(context);
		itemHeight=93;
		itemWidth=93;
	}
	
	public PictureGallerySelector(Context context, AttributeSet attributeSet,
			int defStyle) {
		super(context, attributeSet, defStyle);
		initView(context);
		itemHeight=93;
		itemWidth=93;
	}
	
	public PictureGallerySelector(Context context, AttributeSet attributeSet){
		super(context, attributeSet);
		initView(context);
		itemHeight=93;
		itemWidth=93;
	}

	/**
	 * A path counts as stored when its string starts with the storage directory; such files are
	 * reused without copying.
	 */
	private boolean isInStorage(String fullpath, PictureStorage storage){
		if(fullpath.startsWith(storage.getStorageDir(getContext()))){
			return true;
		}

		return false;
	}
	
	private void initView(Context context) {
		pictures = new ArrayList<Picture>();
		Picture picture = new Picture();
		picture.isAddButton = true;
		picture.local = true;
		pictures.add(picture);

		inflater = LayoutInflater.from(context);

		storage = new PictureStorage();
	}
	
	public void setup(int pw, int ph, PictureActionListener listener){
		this.itemWidth = pw;
		this.itemHeight = ph;
		this.listener = listener;
		
		adapter = new PictureAdapter();
		setAdapter(adapter);
	}

	public List<Picture> getPicturesForGalleryView(){
		List<Picture> list = new ArrayList<>();
		for(Picture picture: pictures){
			if(!picture.isAddButton){
				list.add(picture);
			}
		}
		return list;
	}
	
	/**
	 * Replaces the whole grid and returns the kept paths in input order. Example: stored paths a,
	 * b, c give tiles c, b, a, then the add tile, and return a, b, c.
	 */
	public List<String> addPictures(List<String> list, String source){
		List<String> pictureList = new ArrayList<String>();
		if(pictures == null){
			return pictureList;
		}
		pictures.clear();

        // With nine or more paths the add tile is left out, so the grid offers no further adding.
        if(list.size() < 9){
            Picture picture = new Picture();
            picture.isAddButton = true;
            picture.local = true;
            pictures.add(picture);
        }
		
		if(list.size() > 0){
			for (String path : list) {
				Picture picture = null;
				if(isInStorage(path, storage)){
					picture = new Picture();
					picture.isAddButton = false;
					picture.local = true;
					picture.path = path;
					picture.source = source;
					
					pictures.add(0, picture);
					
					pictureList.add(path);
				}else{
					// The copy name joins a second-resolution timestamp with five characters of a
					// random UUID, making clashes within one second unlikely.
					String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
					String token = UUID.randomUUID().toString().substring(0, 5);
					String name = String.format("%s-%s", timestamp, token);
					String fullpath = String.format("%s/%s.jpg", storage.getStorageDir(getContext()), name);
					
					// A null result from saveCompressed skips the path silently, so the returned
					// list can be shorter than the input.
					if(storage.saveCompressed(path, fullpath, 1200, 1200, 50) != null){
						picture = new Picture();
						picture.isAddButton = false;
						picture.local = true;
						picture.path = fullpath;
						picture.source = source;
						
						pictures.add(0, picture);
						
						pictureList.add(fullpath);
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
		return pictureList;
	}

	public void setupWithLimit(int pw, int ph, PictureActionListener listener, int limit) {
		this.itemWidth = pw;
		this.itemHeight = ph;
		this.listener = listener;

		adapter = new PictureAdapter();
		this.limit = limit;//点击添加时传给监听器的数量上限
		setAdapter(adapter);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec can hold lets the grid take the full height
		// of all its rows instead of scrolling inside its parent.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec+50);
	}
	
	/**
	 * Unlike addPictures, keeps the existing pictures and copies every path, even one already in
	 * storage.
	 */
	public void appendPictures(ArrayList<String> paths, boolean overwrite){
		if(paths.size() > 0){
			for (String path : paths) {
				String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				String token = UUID.randomUUID().toString().substring(0, 5);
				String name = String.format("%s-%s", timestamp, token);
				String fullpath = String.format("%s/%s.jpg", storage.getStorageDir(getContext()), name);
				
				if(storage.saveCompressed(path, fullpath, 1200, 1200, 50) != null){
					Picture picture = new Picture();
					picture.isAddButton = false;
					picture.local = true;
					picture.path = fullpath;
					
					pictures.add(0, picture);
				}
			}
			// Past nine entries the add tile, if present, is removed; break exits the for-each
			// loop right after the removal, before the iterator sees the changed list.
			if(pictures.size()>9){
				for(Picture picture:pictures){
					if(picture.isAddButton){
						pictures.remove(picture);
						break;
					}
				}
			}

			adapter.notifyDataSetChanged();
		}
	}
	
	class PictureAdapter extends BaseAdapter{
	    @Override
	    public int getCount() {
	        return pictures.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	if(convertView == null){
	    		 convertView = inflater.inflate(R.layout.item_picture, null);
	    	}
	    	
	    	// Params are rebuilt on every call, so a recycled view switching between image and add
	    	// tile gets the right size: images wrap their content, the add tile is fixed at
	    	// itemWidth by itemHeight.
	    	LinearLayout.LayoutParams cl = new LinearLayout.LayoutParams(itemWidth, itemHeight);
	    	cl.setMargins(10, 10, 10, 10);
	    	
	    	LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	
	    	LinearLayout.LayoutParams al = new LinearLayout.LayoutParams(itemWidth, itemHeight);
	    	al.setMargins(10, 10, 10, 10);
	    	
	    	LinearLayout llPictureContainer = (LinearLayout) convertView.findViewById(R.id.picture_container);
	    	llPictureContainer.setLayoutParams(cl);
	    	
	    	ImageViewEx ibPictureImage = (ImageViewEx) convertView.findViewById(R.id.picture_image);
	    	Picture picture = pictures.get(position);
	    	// The position tag lets the shared picture listener find which entry was tapped.
	    	ibPictureImage.setTag(position);
	    	ibPictureImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    	if(!picture.isAddButton){
	    		if(picture.local){
					ibPictureImage.loadImage(picture.path, itemWidth, itemHeight);

	    		}
	    		
				ibPictureImage.setOnClickListener(pictureClickListener);
				ibPictureImage.setLayoutParams(pl);
	    	}else{
	    		ibPictureImage.setPlaceholder(R.drawable.ic_add_picture);
	    		ibPictureImage.setOnClickListener(addClickListener);
	    		ibPictureImage.setLayoutParams(al);
	    	}
	    	
	        return convertView;
	    }
	    
	    private OnClickListener addClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// getId resolves to the grid's own view id, letting one listener tell several
				// selectors apart.
				listener.onAddClick(getId(),limit);
			}
	    };

	    private OnClickListener pictureClickListener = new OnClickListener() {

	    	@Override
	    	public void onClick(View view) {
	    		int pictureIndex = (Integer)view.getTag();
	    		Picture picture=pictures.get(pictureIndex);

	    		List<Picture> list = PictureGallerySelector.this.getPicturesForGalleryView();
	    		listener.onPictureClick(pictureIndex, list);
	    	}
	    };
	}
}
