package com.lorsavia.schedule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorsavia.schedule.R;

import java.io.File;

public class ImageDetailFragment extends Fragment{

	private String mImageUrl;
	private ImageView mImageView;
	uk.co.senab.photoview.PhotoViewAttacher mAttacher;
	ProgressBar progressBar;

	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
		if(mImageUrl != null){
			File imageFile = new File(mImageUrl);
			if(imageFile.exists()){
				mImageUrl = "file://" + mImageUrl;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.frag_image_detail, container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);
		// The attacher adds zoom and pan to mImageView, and its tap listener is handled by
		// PhotoTapListener.
		mAttacher = new uk.co.senab.photoview.PhotoViewAttacher(mImageView);

		mAttacher.setOnPhotoTapListener(new PhotoTapListener(this));

		progressBar = (ProgressBar) v.findViewById(R.id.loading);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView,
				new ImageLoadListener(this));
	}
}
