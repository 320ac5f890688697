/*
 * Shows the image files of one external-storage folder in a grid and opens a tapped one in a
 * full-screen dialog pager. The paths go into the static imagePaths list, which the grid adapter,
 * the pager adapter and the dialog buttons share, so each button acts on the path at the pager's
 * current index. The dialog offers set-as, share and set-wallpaper actions, plus a banner ad shown
 * only when a network is available.
 */
package com;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.velvovex.hindistatus.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;

public class MyCreationFragment extends Fragment {

	private MyCreationAdapter gridAdapter;
	private ImageView previewImage;
	private GridView grid;
	private TextView emptyText;
	public static ArrayList<String> imagePaths = new ArrayList<String>();
	private FullscreenPagerAdapter pagerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_first, container,
				false);
		// initViews must run first: loadImages needs gridAdapter and emptyText.
		initViews(rootView);
		loadImages();
		return rootView;
	}

	void loadImages() {
		try {
			String dir = Environment.getExternalStorageDirectory().toString();
			// CreationActivity names the wallpaper folder in "folder"; without it this is the DP one.
			String folder = getArguments() == null ? AdHelper.loveDpCategory
					: getArguments().getString("folder");
			// Creates the folder if missing so a first run lists an empty directory.
			new File(dir + "/" + folder).mkdirs();

			String dirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + folder;
			File directory = new File(dirPath);
			File[] fileArray = directory.listFiles();
			// If the folder cannot be listed, listFiles returns null and the loop throws; any
			// exception ends the scan without notice, keeping paths added so far.
			for (File file : fileArray) {
				// Subdirectories are skipped; every other entry is added whatever its type.
				if (!file.isDirectory())
					gridAdapter.add(file.getAbsolutePath());// add file path
			}

		} catch (Exception e) {

		}

		// Reads imagePaths, the list the adapter was built over, to toggle the empty message.
		if (!imagePaths.isEmpty()) {
			emptyText.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.VISIBLE);
		}

	}

	public void showFullscreen(int position) {
		// Built fresh on each tap; its button listeners capture this dialog and its pager.
		final Dialog dialog = new Dialog(getActivity(), R.style.ShareDialog);
		dialog.setContentView(R.layout.activity_fullscreen_view);
		Window window = dialog.getWindow();
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		// Full screen width, and full height through MATCH_PARENT.
		window.setLayout(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
		window.setGravity(Gravity.CENTER);
		final ViewPager pager = dialog.findViewById(R.id.pager);
		View back = dialog.findViewById(R.id.ic_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		View setprofile = dialog
				.findViewById(R.id.imgSetProfile);
		setprofile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_ATTACH_DATA with a JPEG file Uri offers the image, through a chooser, to
				// another app to use.
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setDataAndType(
						Uri.fromFile(
								new File(imagePaths.get(pager
										.getCurrentItem())).getAbsoluteFile()),
						"image/jpeg");

				intent.putExtra("mimeType", "image/jpeg");

				startActivity(Intent.createChooser(intent, "Set as:"));
			}
		});
		View shareImg = dialog.findViewById(R.id.imgShare);
		shareImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareFile(new File(imagePaths.get(pager.getCurrentItem())));
			}
		});
		setupBanner(dialog);
		View setwallpaper = dialog.findViewById(R.id.imgSetAs);
		setwallpaper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WallpaperManager myWallpaperManager = WallpaperManager
						.getInstance(getActivity());
				try {
					// Decodes the whole file when tapped. An IOException is logged and told by its
					// own toast.
					myWallpaperManager.setBitmap(BitmapFactory
							.decodeFile(new File(
									imagePaths.get(pager.getCurrentItem()))
									.getAbsolutePath()));
					Toast.makeText(getActivity(), "Wallpaper Set Successfully",
							Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "Wallpaper not set",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		pagerAdapter = new FullscreenPagerAdapter(getActivity(), imagePaths);
		// The pager shows the same list, opened at the tapped position.
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(position);
		dialog.show();

	}

	public void setupBanner(final Dialog dialog) {
		LinearLayout linearlayout = dialog
				.findViewById(R.id.llBanner);
		// Offline, the whole banner row is hidden; online, the ad view hides itself on a failed
		// load and reappears once one loads.
		if (isNetworkAvailable()) {
			linearlayout.setVisibility(View.VISIBLE);
			final AdView adView = dialog.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// The visibility checks make each callback a no-op when the ad view is already
					// in the wanted state.
					if (adView.getVisibility() == View.VISIBLE)
						adView.setVisibility(View.GONE);
				}

				@Override
				public void onAdLeftApplication() {
				}

				@Override
				public void onAdLoaded() {
					if (adView.getVisibility() == View.GONE)
						adView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdOpened() {

				}

			});
		} else
			linearlayout.setVisibility(View.GONE);
	}

	void initViews(View rootView) {
		emptyText = rootView.findViewById(R.id.txtEmpty);
		previewImage = rootView.findViewById(R.id.img_mycreation);

		// Cleared before the adapter is built, since the static list may still hold paths from an
		// earlier view.
		imagePaths.clear();

		grid = rootView.findViewById(R.id.grv_mycreation);
		gridAdapter = new MyCreationAdapter(getActivity(),
				R.layout.item_mycreation, imagePaths);
		gridAdapter.notifyDataSetChanged();
		grid.setAdapter(gridAdapter);

		// Each tap opens the dialog for that position and then calls
		// AdHelper.maybeShowInterstitial.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				showFullscreen(position);

				// showAds
				AdHelper.maybeShowInterstitial(true, getActivity());
			}
		});

	}

	void shareFile(File file) {

		// Sends the file as a file Uri stream through a chooser.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);

		intent.setType("image/*");

		Uri uri = Uri.fromFile(file);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(intent, "Share Image using"));

	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// No active network gives null, so the result is false; connecting counts as available.
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

}
