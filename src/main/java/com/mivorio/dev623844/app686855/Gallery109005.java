/*
 * Shows thumbnails of bundled photo assets in a grid or list and lets the user open, share, or set
 * each one as wallpaper. onCreate sizes square cells from the display and attaches a PhotoAdapter.
 * Its view holders send taps to onItemClick, which opens a detail screen, and they build a context
 * menu that onContextItemSelected decodes. The wallpaper path runs through a storage permission
 * check and then setWallpaper. That either copies the asset to public Pictures, registers it in
 * MediaStore and offers a "set as" chooser, or streams the asset straight to WallpaperManager.
 * wallpaperSetPending is shared by those direct calls and WallpaperReceiver, so a success toast
 * appears only while that flag is raised.
 */
package com.mivorio.dev623844.app686855;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery109005 extends MivorioActivity implements IntCallback
{
	/**
	 * Computed once, when the class loads. View holders, menu building and every action method
	 * read it, so all of them agree on whether wallpaper setting is offered.
	 */
	private static boolean wallpaperEnabled = !LicenseUtil.isRestricted();
	private static boolean shareEnabled = true;
	private static MivorioActivity.FeatureGate featureGate = new MivorioActivity.FeatureGate();
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	int initialIndex = -1;
	int permissionRequestCode;
	private int selectedPosition;
	private int lastIndex = -1;
	private boolean wallpaperSetPending = false;
	/**
	 * Kept as one instance field so that the registerReceiver call in onCreate and the
	 * unregisterReceiver call in onDestroy act on the same object.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	/**
	 * Both values are computed in onCreate from the display size. columnWidth also becomes the
	 * adapter's square thumbnail size.
	 */
	private int columnWidth = 0;
	private int spanCount = 0;
	private int layoutType = 1; // 0 = list, 1 = grid

	/**
	 * Fires on every ACTION_WALLPAPER_CHANGED broadcast, including changes made by other apps. The
	 * pending flag limits the toast to one per direct set started here, and clearing it stops
	 * later changes from showing it again.
	 */
	final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperSetPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}
	
	public final static class PhotoAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
		/**
		 * Asset file names relative to "Gallery109005/gallery_0/". getAssetPath indexes
		 * Gallery109005_photo_files with the same position, so the two arrays must be in the same
		 * order for a menu action to act on the thumbnail shown.
		 */
		String[] photoFiles;
		private IntCallback clickListener;
		private BitmapCallbacks imageLoader = null;		
		Resources resources;
		private int thumbSize;
		int filesResId = R.array.Gallery109005_photo_index_files;
		
		public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			private IntCallback listener;
			ImageView thumbnail = null;
			
			public PhotoViewHolder(View itemView, int thumbSize, IntCallback listener)
			{
				super(itemView);
				this.listener = listener;		
				itemView.setOnClickListener(this);
				// A context menu listener is attached only when at least one action is enabled.
				// With both disabled, a long press opens no menu.
				if (wallpaperEnabled || shareEnabled)
					itemView.setOnCreateContextMenuListener(this);
				thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Forces a square cell. For example, a thumbSize of 360 gives a 360 x 360 px
					// thumbnail.
					LinearLayout.LayoutParams bounds = new LinearLayout.LayoutParams(thumbSize, thumbSize);
					thumbnail.setLayoutParams(bounds);
				}
			}
			
			@Override
			public final void onClick(View v)
			{
				if (listener != null)
				{
					// getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an item is
					// being removed. That value is passed on unchanged.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The menu item id carries the adapter position and the group id selects the
				// action: 1 means wallpaper and 3 means share. onContextItemSelected decodes this
				// pair.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}

		public PhotoAdapter(Context context, int thumbSize, IntCallback listener)
		{
			// The file list is read once here, so getItemCount and binding use the same snapshot.
			inflater = LayoutInflater.from(context);
			imageLoader = BitmapCallbacks.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(filesResId);
			this.thumbSize = thumbSize;
			this.clickListener = listener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
		{
			PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
			if (holder != null)
			{
				if (holder.thumbnail != null)
				{
					String path = "Gallery109005/gallery_0/" + photoFiles[position];
					ImageLoadTask task = new ImageLoadTask(holder.thumbnail, path);
					// The tag records which path this view is waiting for. When loadBitmap returns
					// a drawable at once, the image is set directly and the tag is cleared,
					// because nothing is pending any more.
					holder.thumbnail.setTag(path);
					BitmapDrawable bd = imageLoader.loadBitmap(path, task);
					if (bd != null)
					{
						holder.thumbnail.setImageDrawable(bd);
						holder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Inflated against the parent so the RecyclerView's layout params apply. attachToRoot
			// is false because RecyclerView adds the view itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbSize, clickListener);
		}
	}
	
	@Override
	protected final boolean shouldShowAds()
	{
		return false;
	}
	
	@Override
	public final String[] getActivityClassNames()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName()
	{
		return "Photo Index";
	}	
	
	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery109005_activity_title);
	}
	
	@Override
	protected final boolean checkLicense()
	{
		// License checking is handed to the shared static featureGate, using the key "none".
		return featureGate.isAllowed(this, "none");
	}
	
	@Override
	protected final void setupLayout()
	{
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}	

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int menuItemIndex = item.getItemId();
		// An id of -1 matches NO_POSITION from the view holder. No item can be resolved from it,
		// so the menu item goes to the superclass.
		if (menuItemIndex == -1)
		{
			return super.onContextItemSelected(item);	
		}
		int groupId = item.getGroupId();
		switch (groupId)
		{
			case(1):
				if (wallpaperEnabled)
				{
					// The position is saved before the asynchronous permission request because
					// onRequestPermissionsResult reads selectedPosition when the answer comes
					// back.
					permissionRequestCode = 2;
					selectedPosition = menuItemIndex;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							String rationale = getString(R.string.file_save_permission_request);
							// Both dialog buttons share this listener. Only the positive button
							// requests the permission again, and cancelling leaves the wallpaper
							// unchanged.
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
							{
								public final void onClick(DialogInterface dialog, int which)
								{
									if (which == DialogInterface.BUTTON_POSITIVE)
										ActivityCompat.requestPermissions(Gallery109005.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								}
							};
							new android.support.v7.app.AlertDialog.Builder(this)
							.setMessage(rationale)
							.setPositiveButton(android.R.string.ok, listener)
							.setNegativeButton(android.R.string.cancel, listener)
							.create()
							.show();
						}
						else
						{
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					}
					else
					{
						// The permission is already granted, so the wallpaper is set without any
						// prompt.
						setWallpaper(selectedPosition);
					}
				}
				return true;
			// Group 2 is consumed without any action.
			case(2):
				return true;
			case(3):
				if (shareEnabled)
				{
					// shareItem returns null when sharing is off or the asset path is empty. In
					// that case nothing is started.
					Intent intent = shareItem(menuItemIndex);
					if (intent != null)
						this.startActivity(intent);
				}
				return true;
		}
		return super.onContextItemSelected(item);	
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registration here is paired with unregisterReceiver in onDestroy. The receiver therefore
		// hears every wallpaper change during the activity's life.
		this.registerReceiver(wallpaperReceiver, filter);
			
		if (initialIndex == -1)
			initialIndex = IndexResolver.resolve(this);

		initializeLayout();
		
		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Example: on a 1080x1920 display, min(360, 640) is 360 and 1080/360 is 3 exactly, so
			// the result is 3 columns of 360. On a 1000x1600 display, min(333, 533) is 333 and
			// 1000/333 is 3, but 3 < 3.003, so the count rises to 4 and columns become 250. This
			// rounds the column count up and then re-divides the width so the columns fill the
			// row.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / columnWidth;
			if (spanCount < (double)display.getWidth() / (double)columnWidth)
				spanCount++;
			columnWidth = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);
			switch (layoutType)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, columnWidth, this);
			// Spacing between cells is added only in grid mode.
			if (layoutType == 1)
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
			recyclerView.setAdapter(adapter);
		}
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdSlot.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// Code 2 matches the requests made from onContextItemSelected. grantResults can be
				// empty when the request is interrupted, which is why the length is checked first.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					setWallpaper(selectedPosition);
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}	

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}	
	
	@Override
	public final void loadAds()
	{
		super.loadAds();
		// Reloads the content ad slot after the superclass has loaded its own ads.
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdSlot.CONTENT);
	}
		
	private Uri saveWallpaperImage(int index, boolean setWallpaper)
	{
		Uri wallpaperUri = null;
		String imagePath = getAssetPath(index);
		if (imagePath != "")
		{
			Uri uri = Uri.parse(imagePath);
			if (uri != null)
			{
				String imageFilename = uri.getLastPathSegment();
				// Asset names need a dot here, because lastIndexOf returns -1 without one and
				// substring(-1) throws. For "a.png" the extension is ".png".
				String extension = imageFilename.substring(imageFilename.lastIndexOf("."));
				String defaultFilename = "";
				if (setWallpaper)
				{
					// In wallpaper mode the base name is fixed and only the extension is kept.
					// Repeated saves of "a.png" produce wallpaper.png, then wallpaper1.png, and so
					// on.
					defaultFilename = "wallpaper";
					if ((imageFilename != null) && !"".equals(imageFilename))
					{
						extension = imageFilename.substring(imageFilename.lastIndexOf("."));
						defaultFilename = "wallpaper";
					}
					else
					{
						extension = ".jpg";
						defaultFilename = "wallpaper";
					}
				}
				else
				{
					defaultFilename = "image";
					if ((imageFilename != null) && !"".equals(imageFilename))
					{
						defaultFilename = imageFilename;
					}
					else
					{
						extension = ".jpg";
						defaultFilename = "image";
					}
				}

				File destinationFile = null;
				File folder = null;
				// getExternalStoragePublicDirectory exists only from API 8 (FROYO). Older builds
				// join the same Pictures path by hand.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
					folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Fox Wallpaper");
				else
					folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fox Wallpaper");
				// The mkdirs result is not checked. If the folder is missing, FileOutputStream
				// later throws FileNotFoundException, which the IOException handler below catches.
				if (!folder.exists())
					folder.mkdirs();
				String destinationFilePath = folder.getAbsolutePath();
				if (destinationFilePath != null)
					destinationFilePath = uniqueFilePath(destinationFilePath, defaultFilename, extension);
				if (destinationFilePath != null)
				{
					wallpaperUri = Uri.parse(destinationFilePath);
					if (wallpaperUri != null)
						destinationFile = new File(wallpaperUri.getPath());
				}
				if (destinationFile != null)
				{
					try
					{
						// openFd works only for assets stored uncompressed in the APK. A
						// compressed asset throws IOException and goes to the handler below.
						AssetFileDescriptor fd = getResources().getAssets().openFd(imagePath);
						copyAssetToFile(fd, destinationFile);
						// Asks the media scanner to index the new file. getMediaUri also inserts a
						// row itself when the scan has not produced one yet.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// A partial copy is removed so that getMediaUri offers no file.
						destinationFile.delete();
					}
				}
			}
		}
		return wallpaperUri;
	}
	
	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path. For
	 * example, row id 42 gives EXTERNAL_CONTENT_URI + "/42". With no row, it inserts one holding
	 * only the path if the file exists, and otherwise returns null.
	 */
	private static Uri getMediaUri(Context context, File file)
	{
		String path = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {path}, null);
		if (cursor != null && cursor.moveToFirst())
		{
			int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
		}
		else
		{
			if (cursor != null)
				cursor.close();
			if (file.exists())
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, path);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			else
			{
				return null;
			}
		}
	}
	
	private static String uniqueFilePath(String dirPath, String filename, String fileExt)
	{
		String uniqueName = filename + fileExt;
		File file = new File(dirPath, uniqueName);
		int count = 0;
		while (file.exists())
		{
			count++;
			uniqueName = filename + count + fileExt;
			file = new File(dirPath, uniqueName);
		}

		return "file://" + dirPath + File.separator + uniqueName;
	}
	
	private static void copyAssetToFile(AssetFileDescriptor sourceFd, File file) throws IOException
	{
		InputStream src = null;
		OutputStream dst = null;
		try
		{
			// Copies in 8 KB chunks until read returns -1 at end of stream. Errors are rethrown so
			// the caller can delete a partial file.
			byte[] buf = new byte[8192];
			src = new BufferedInputStream(sourceFd.createInputStream());
			dst = new BufferedOutputStream(new FileOutputStream(file));
			int len;
			while ((len = src.read(buf)) != -1)
				dst.write(buf, 0, len);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (src != null)
					src.close();
				if (dst != null)
					dst.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	private String getAssetPath(int position)
	{
		// position must be between 0 and files.length - 1. Any other value, -1 included, throws
		// ArrayIndexOutOfBoundsException.
		String[] files = getResources().getStringArray(R.array.Gallery109005_photo_files);
		String imageFile = "";
		if (files[position] != "")
		{
			imageFile = files[position];
		}
		if (imageFile != "")
			return "Gallery109005/gallery_0/" + imageFile;
		else
			return "";
	}
	
	private void setWallpaper(int position)
	{
		if (wallpaperEnabled)
		{
			// From GINGERBREAD on, or when WallpaperUtil reports chooser support, the user picks a
			// handler. Otherwise the asset is streamed directly to WallpaperManager.
			if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) || (WallpaperUtil.supportsChooser()))
			{
				showSetAsChooser(position);
			}
			else
			{
				String imagePath = getAssetPath(position);
				if (imagePath != "")
				{
					try
					{
						// The flag is raised before setStream so the change broadcast finds it
						// set. It is lowered again on failure so that a later unrelated change
						// shows no toast.
						wallpaperSetPending = true;
						InputStream is = getResources().getAssets().open(imagePath);				
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try
						{
							wm.setStream(is);
						}
						finally
						{
							is.close();
						}
					}
					catch (IOException ex)
					{
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	private void showSetAsChooser(int position)
	{
		if (wallpaperEnabled)
		{
			String imagePath = getAssetPath(position);
			if (imagePath != "")
			{
				// wallpaperEnabled is always true inside this branch, so the copy is always saved
				// under the "wallpaper" base name. The path was checked as non-empty just above,
				// so saveWallpaperImage returns a Uri here.
				Uri uri = saveWallpaperImage(position, wallpaperEnabled);
				File file = new File(uri.getPath());
				Uri localUri = getMediaUri(this, file);
				if (localUri != null)
				{
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(localUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try
					{
						startActivity(chooser);
					}
					catch (ActivityNotFoundException e)
					{
						// No app handles the chooser. WallpaperUtil's fallback is tried first, and
						// otherwise the asset is streamed to WallpaperManager the same way as in
						// setWallpaper.
						if (WallpaperUtil.isFallbackAvailable())
						{
							WallpaperUtil.launchFallback(this);
						}
						else
						{
							try
							{
								if (imagePath != "")
								{
									try
									{
										wallpaperSetPending = true;
										InputStream is = getResources().getAssets().open(imagePath);				
										WallpaperManager wm = WallpaperManager.getInstance(this);
										try
										{
											wm.setStream(is);
										}
										finally
										{
											is.close();
										}
									}
									catch (IOException ex)
									{
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException ex)
							{
							}
						}
					}
				}
			}
		}
	}
	
	private Intent shareItem(int position)
	{
		Intent intent = null;
		if (shareEnabled)
		{
			// Builds an ACTION_SEND Intent whose stream is a content Uri: the FileAssetProvider
			// authority followed by the asset path, for example
			// .../FileAssetProvider/Gallery109005/gallery_0/a.png. It is wrapped in a chooser, and
			// null is returned when sharing is disabled or the path is empty.
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			String asset = getAssetPath(position);
			if (asset != "")
			{
				Uri uri = Uri.parse("content://com.mivorio.dev623844.app686855.provider.FileAssetProvider/" + String.valueOf(asset));
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				intent = Intent.createChooser(intent, getString(R.string.share_using));
			}
			else
			{
				intent = null;
			}
		}
		return intent;
	}
	
	@Override
	public final void onItemClick(int position)
	{
		try
		{
			// The detail activity is loaded by name at runtime. CLEAR_TOP brings back an existing
			// instance in the task, "index_position" carries the tapped position, and a missing
			// class means the tap does nothing.
			Class<?> targetClass = Class.forName("com.mivorio.dev623844.app686855.Gallery109005_Content");
	        Intent targetIntent = new Intent(this, targetClass);
	        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        targetIntent.putExtra("index_position", position);
	        IntentLauncher.launch(this, targetIntent);
		}
		catch (ClassNotFoundException ex)
		{
		}
	}	
}
