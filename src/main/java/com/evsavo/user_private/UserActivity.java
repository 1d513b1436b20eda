/*
 * Builds the user settings screen as a ListView whose rows are four prebuilt views: profile info,
 * follow and fan links, post links, and a logout button. Changing the portrait runs through a
 * chain of activity results. The user picks from the gallery or takes a photo, the image is
 * compressed into a private temp file, then cropped square into a public pictures file, then
 * uploaded on a background thread that reports back through a Handler. On success the cropped
 * picture is shown, copied into private storage and registered for the login user. Sex and
 * password changes also return through onActivityResult, and the portrait URIs are kept in the
 * saved instance state so the chain survives recreation.
 */
package com.evsavo.user_private;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavo.MainActivity;
import com.evsavo.R;
import com.evsavo.common_ui.HintWaittingDialog;
import com.evsavo.common_ui.SelectPictureActivity;
import com.evsavo.common_ui.SyncCompressImageTask;
import com.evsavo.common_ui.UTActivity;
import com.evsavo.common_utils.GlobalConfigure;
import com.evsavo.common_utils.Utils;
import com.soundcloud.android.crop.Crop;
import com.evsavo.server_interface.UploadPortraitThread;
import com.evsavo.user_login.LoginActivity;

import java.io.File;
import java.util.ArrayList;

public class UserActivity extends UTActivity {
	
	/**
	 * Request codes matched in onActivityResult; the crop step comes back under the library's own
	 * Crop.REQUEST_CROP code instead of one of these.
	 */
	private final static int SEX_RESULT = 0;
	private final static int PASSWORD_RESULT = 1;
	private final static int PORTRAIT_RESULT = 2;
	private final static int FOCUS_CHANNEL_RESULT = 3;
	private final static int FOCUS_FRIEND_RESULT = 4;
	private final static int FOCUS_TOPIC_RESULT = 5;
	private final static int COLLECT_POST_RESULT = 6;
	private final static int PUBLISH_POST_RESULT = 7;
	private final static int REPLY_POST_RESULT = 8;
	private final static int CAMERA_RESULT = 9;
	private final static int PORTRAIT_FIX_RESULT = 10;
	/**
	 * Name of the compressed copy written into getFilesDir(); every new pick overwrites the same
	 * file.
	 */
	private final static String TEMPFILE="compress_file.jpg";
	
	/**
	 * Rows of the list in fixed order; index 0 must stay the UserInfoView, because the handler and
	 * the sex result cast mviewsList.get(0) to that type.
	 */
	private ArrayList<View> mviewsList;
	private ListView mlistView;
	/**
	 * Where the crop writes its square output, in the public pictures folder; this path is what
	 * gets uploaded.
	 */
	private Uri msavePortraitUri;
	/**
	 * Zero shows male and any other value shows female in setSex; it is loaded from storage in
	 * initUser and replaced by the sex screen's result.
	 */
	private int msexFlag;
	/**
	 * Target file handed to the camera app; CAMERA_RESULT reads the captured picture from this
	 * path.
	 */
	private Uri mportraitUri;
	private SyncCompressImageTask msciTask;
	private UploadPortraitThread muploadThread=null;
	/**
	 * Path last handed to the upload thread; read back after success both to show the picture and
	 * to copy it locally.
	 */
	private String mnewPortraitFile;
	/**
	 * Created anew for each upload; the handler dismisses it, so a message must only arrive after
	 * uploadPortrait has assigned it.
	 */
	private HintWaittingDialog mpd=null;
	
	/**
	 * Created on the main thread during construction, so upload results posted here are handled on
	 * the UI thread.
	 */
	private Handler mhandler=new Handler (){

		@Override
		public void handleMessage(Message msg) {
			mpd.dismiss();
			super.handleMessage(msg);
			if(msg.what==UploadPortraitThread.UPLOAD_OK){
				Toast.makeText(UserActivity.this, R.string.upload_portrait_ok, Toast.LENGTH_SHORT).show();
				// The cast relies on the info view being first in mviewsList.
				UserInfoView uiv=(UserInfoView)mviewsList.get(0);
				// setPortrait decodes mnewPortraitFile, so that field must still hold the uploaded
				// path when this runs.
				uiv.setPortrait();
				//copy new file to local storage
				savePortraitLocal();
			}else{
				// Any what other than UPLOAD_OK counts as a failure.
				Toast.makeText(UserActivity.this, R.string.upload_portrait_fail, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_page);
		// Restores the two URIs needed if the activity was rebuilt while the camera or crop screen
		// was in front.
		if(savedInstanceState!=null){
			mportraitUri=savedInstanceState.getParcelable("portraitUri");
			msavePortraitUri=savedInstanceState.getParcelable("savePortraitUri");
		}
		
		mviewsList=new ArrayList<View>();
		// Its constructor reads the login user from storage, so msexFlag and the shown portrait
		// are set during this call.
		mviewsList.add(new UserInfoView(this));
		mviewsList.add(new UserInterestView(this));
		mviewsList.add(new UserPostView(this));
		
		LayoutInflater li=LayoutInflater.from(this);
		// Inflated with no parent; the adapter hands this view to the list as-is.
		View userlogoutView=li.inflate(R.layout.user_logout_view, null);
		Button logoutBn=(Button) userlogoutView.findViewById(R.id.logout_button);
		logoutBn.setTypeface(mtf);
		logoutBn.setOnClickListener(new QuitLoginListener());
		mviewsList.add(userlogoutView);
		
		mlistView=(ListView) findViewById(R.id.content_listView);
		// The adapter returns these same view objects for each position, so their listeners and
		// state live for the whole screen.
		mlistView.setAdapter(new ListViewAdapter());
		
		Toolbar actionbar=(Toolbar) findViewById(R.id.actionBar);
		setSupportActionBar(actionbar);
		// The default title is hidden because onCreateOptionsMenu fills the bar with a custom
		// title view.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// The camera and crop results may reach a screen made anew.
		outState.putParcelable("portraitUri", mportraitUri);
		outState.putParcelable("savePortraitUri", msavePortraitUri);
	}
	
	@Override
	public void onDestroy(){
		if(muploadThread!=null){
			muploadThread.stop();
			muploadThread=null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Replaces the bar's content with the common_menu layout stretched to fill it; its back
		// image closes the screen with RESULT_CANCELED.
		ActionBar bar=getSupportActionBar();
		bar.setHomeButtonEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		View customMenu=LayoutInflater.from(this).inflate(R.layout.common_menu, null);
		ActionBar.LayoutParams lp=new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		bar.setCustomView(customMenu,lp);
		TextView titleTV=(TextView) customMenu.findViewById(R.id.title_textView);
		titleTV.setTypeface(mtf);
		titleTV.setText(getResources().getString(R.string.user_topic));
		ImageView back_imageView=(ImageView)customMenu.findViewById(R.id.back_imageView);
		back_imageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED,null);
				finish();
			}});
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch(requestCode){
		case SEX_RESULT:
				if(resultCode==RESULT_OK){
					// The current flag is the default, so a missing extra counts as no change and
					// the row is not refreshed.
					int sex=data.getIntExtra("sex", msexFlag);
					if(sex!=msexFlag){
						msexFlag=sex;
						UserInfoView uiv=(UserInfoView)mviewsList.get(0);
						uiv.setSex();
					}
				}
				break;
		case PASSWORD_RESULT:
				if(resultCode==RESULT_OK){
					// After a successful password change the user is sent to the login screen and
					// this screen closes.
					Intent intent=new Intent(this,LoginActivity.class);
					startActivity(intent);
					this.finish();
				}
				break;
		case PORTRAIT_RESULT:
				if(resultCode==RESULT_OK){
					  // The picker returns file paths under "realpic"; only the first is used,
					  // matching the limit of one image set when it was launched.
					  ArrayList<String> real=data.getStringArrayListExtra("realpic");
					  if(real!=null&&real.size()>0){
						  startPictureCut(Uri.fromFile(new File(real.get(0))));
					  }
				}
				break;
		case CAMERA_RESULT:
				if(resultCode==RESULT_OK){
					// mportraitUri was set just before the camera launched, or restored from the
					// saved state if the activity was rebuilt.
					startPictureCut(Uri.fromFile(new File(mportraitUri.getPath())));
				}
				break;
		case Crop.REQUEST_CROP:
				if(resultCode==RESULT_OK){
					// The crop wrote into msavePortraitUri, so that file is what gets uploaded.
					uploadPortrait(msavePortraitUri.getPath());
				}
				break;
		}
	}
	
	
	
	/**
	 * Shows the wait dialog, then either rejects the file through Utils.CheckPortraitSize or
	 * starts UploadPortraitThread, which reports to mhandler. It returns true only when the thread
	 * was started.
	 */
	private boolean uploadPortrait(String path){
		
		boolean ret=false;
		mpd=new HintWaittingDialog(this);
		mpd.setMessage(getResources().getString(R.string.upload_portrait_doing));
		mpd.show();
		
		if(!Utils.CheckPortraitSize(path)){
			// On rejection no thread will post to the handler, so the dialog has to be closed
			// here.
			mpd.dismiss();
			Toast.makeText(this, R.string.deal_portrait_error, Toast.LENGTH_SHORT).show();
		}else{		
			muploadThread=new UploadPortraitThread(path,mhandler);
			muploadThread.start();
			// Recorded so the handler can display and copy this file once the upload succeeds.
			mnewPortraitFile=path;
			ret=true;
		}
		return ret;
	}
	
	/**
	 * Copies the uploaded file into private storage under its name with the extension stripped,
	 * for example ".../pictures/pkg/save_portrait_cut.jpg" becomes
	 * getFilesDir()+"/save_portrait_cut". After a successful copy that path is stored as the login
	 * user's portrait. Returns true whenever a name could be cut, even if the copy failed.
	 */
	private boolean savePortraitLocal(){
		boolean ret=false;
		
		if(mnewPortraitFile!=null){
			int start=mnewPortraitFile.lastIndexOf("/");
			int end=mnewPortraitFile.lastIndexOf(".");
			// A path lacking either a slash or a dot gives -1 here, so nothing is copied and false
			// is returned.
			if(start != -1 && end != -1)   
			{   
			   String fileName=mnewPortraitFile.substring(start+1, end);
			   fileName=getFilesDir().getPath()+"/"+fileName;
			   if(Utils.copyFile(this, mnewPortraitFile, fileName)){
				   GlobalConfigure.getInstance().getStorageService().
				   freshUserPortrait(GlobalConfigure.getInstance().getConfigureService().getLoginUser(), fileName);
			   }
			   ret=true;
			}
		}
		return ret;
	}
	
	/**
	 * Returns a file inside the public Pictures folder under a subfolder named after the package,
	 * creating that folder first. It returns null if the folder cannot be made, and each caller
	 * shows deal_portrait_error in that case.
	 */
	private File getOutputPortraitFile(String fileName){
		
	    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
	              Environment.DIRECTORY_PICTURES), getPackageName());
	    
	    if (! mediaStorageDir.exists()){
	        if (! mediaStorageDir.mkdirs()){
	            return null;
	        }
	    }
	    
	    return new File(mediaStorageDir.getPath() + File.separator + fileName);
	}
	
	/**
	 * Compresses the picked or captured image into TEMPFILE, then, when that finishes, crops the
	 * copy to a square into save_portrait_cut.jpg; the crop result comes back through
	 * onActivityResult as Crop.REQUEST_CROP.
	 */
	private void startPictureCut(Uri pictureFile){
		Uri outFile=Uri.fromFile(new File(getFilesDir()+"/"+TEMPFILE));
		msciTask=new SyncCompressImageTask(this, outFile,new SyncCompressImageTask.SyncCompressImageTaskListener(){

			@Override
			public void finished(Uri outfile) {
				
				// A null uri means the compression step failed, which is reported with
				// crop_copy_error.
				if(outfile!=null){
					File cutFile=getOutputPortraitFile("save_portrait_cut.jpg");
					if(cutFile==null){
						Toast.makeText(UserActivity.this, R.string.deal_portrait_error, Toast.LENGTH_SHORT).show();
						return;
					}
					// Set before the crop starts so the crop result can find its output; it is
					// also kept across recreation by onSaveInstanceState.
					msavePortraitUri=Uri.fromFile(cutFile);
					new Crop(outfile).output(msavePortraitUri).asSquare().start(UserActivity.this);
				}else{
					Toast.makeText(UserActivity.this, R.string.crop_copy_error, Toast.LENGTH_SHORT).show();
				}
			}});
		msciTask.execute(pictureFile);
	}
	
	/**
	 * Serves the prebuilt rows directly and ignores convertView, so each row is always the same
	 * view object with its own listeners.
	 */
	private class ListViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mviewsList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return mviewsList.get(position);
		}
		
	}
	
	/**
	 * Clears the stored login through the configure service and returns to the main screen.
	 */
	private class QuitLoginListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			GlobalConfigure.getInstance().getConfigureService().clearLogin();
			Intent intent=new Intent(UserActivity.this,MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	private class UserInfoView extends LinearLayout{

		private TextView msex;
		private ImageView mportrait;
		private TextView muserName;
		
		public UserInfoView(Context context){
			super(context);
			initView();
		}
		
		private void initView(){
			
			// Each section reuses the item_text, item_content and item_image ids, so every lookup
			// is scoped to its section layout rather than to this view.
			LayoutInflater li=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			li.inflate(R.layout.user_info_view, this);
            //username
			LinearLayout unl=(LinearLayout) this.findViewById(R.id.username_layout);
			TextView label=(TextView) unl.findViewById(R.id.item_text);
			label.setTypeface(mtf);
			label.setText(R.string.user_name);
			label.setGravity(Gravity.CENTER);
			muserName=(TextView) unl.findViewById(R.id.item_content);
			muserName.setTypeface(mtf);
			muserName.setGravity(Gravity.CENTER);
			
			//user portrait
			LinearLayout upl=(LinearLayout)this.findViewById(R.id.userportrait_layout);
			TextView label1=(TextView) upl.findViewById(R.id.item_text);
			label1.setTypeface(mtf);
			label1.setText(R.string.user_portrait);
			label1.setGravity(Gravity.CENTER);
			mportrait=(ImageView) upl.findViewById(R.id.item_image);
			// In this row only the image is clickable, while the sex and password rows react to
			// taps anywhere on their layout.
			mportrait.setOnClickListener(new UserPortraitListener());
			mportrait.setScaleType(ImageView.ScaleType.FIT_END);
			
			//user sex
			LinearLayout usl=(LinearLayout)this.findViewById(R.id.usersex_layout);
			usl.setOnClickListener(new UserSexListener());
			TextView label2=(TextView) usl.findViewById(R.id.item_text);
			label2.setTypeface(mtf);
			label2.setText(R.string.user_sex);
			label2.setGravity(Gravity.CENTER);
			msex=(TextView) usl.findViewById(R.id.item_content);
			msex.setTypeface(mtf);
			msex.setGravity(Gravity.CENTER);
		
			//change password
			LinearLayout upwdl=(LinearLayout)this.findViewById(R.id.userpassword_layout);
			upwdl.setOnClickListener(new UserPasswordListener());
			TextView label3=(TextView) upwdl.findViewById(R.id.item_text);
			label3.setTypeface(mtf);
			label3.setText(R.string.user_password);
			label3.setGravity(Gravity.CENTER);
			ImageView iv=(ImageView) upwdl.findViewById(R.id.item_image);
			iv.setImageDrawable(getResources().getDrawable(R.drawable.img_directive));
			
			initUser();
		}
		
		/**
		 * Loads the login user's UserInfo from storage. It falls back to img_login when no
		 * portrait path is stored, when the file does not decode, or when decoding throws.
		 */
		private void initUser(){
			
			GlobalConfigure gc=GlobalConfigure.getInstance();
			String userName=gc.getConfigureService().getLoginUser();
			UserInfo ui=gc.getStorageService().getUserInfo(userName);
			muserName.setText(userName);
			// This also sets the activity field that the sex screen receives and compares against.
			msexFlag=ui.userSex;
			setSex();
			
			if(ui.userPortrait==null||ui.userPortrait.isEmpty())
				mportrait.setImageDrawable(getResources().getDrawable(R.drawable.img_login));
			else{
				try{
					Bitmap bm=BitmapFactory.decodeFile(ui.userPortrait);
				    if(bm!=null)
				    	mportrait.setImageBitmap(bm);
				    else
				    	mportrait.setImageDrawable(getResources().getDrawable(R.drawable.img_login));
				}catch(Exception e){
					mportrait.setImageDrawable(getResources().getDrawable(R.drawable.img_login));
				}
			}
		}
		
		public void setSex(){
			if(msexFlag==0)
				msex.setText(getResources().getString(R.string.male));
			else
				msex.setText(getResources().getString(R.string.female));
		}
		
		/**
		 * Called only after a successful upload; a file that fails to decode leaves the old
		 * picture and shows portrait_error.
		 */
		public void setPortrait(){
			
			Bitmap bm=BitmapFactory.decodeFile(mnewPortraitFile);
			if(bm==null){
				Toast.makeText(UserActivity.this, getResources().getString(R.string.portrait_error), Toast.LENGTH_SHORT).show();
			}else
				mportrait.setImageBitmap(bm);
		}
		
		private class UserPasswordListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(UserActivity.this,ChangePasswordActivity.class);
				// Started from the activity so the result reaches UserActivity.onActivityResult
				// under PASSWORD_RESULT.
				UserActivity.this.startActivityForResult(intent, PASSWORD_RESULT);
			}
		}
		
		private class UserSexListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(UserActivity.this,UserSexActivity.class);
				// The current value is passed so the sex screen can start from it; the new value
				// is read back from the same "sex" key.
				intent.putExtra("sex", msexFlag);
				UserActivity.this.startActivityForResult(intent, SEX_RESULT);
			}	
		}
		
		private class UserPortraitListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				
				// The choice is told apart by comparing the item title with the user_picture
				// string; any other item opens the camera.
				PopupMenu pm=new PopupMenu(UserActivity.this, mportrait, Gravity.BOTTOM|Gravity.RIGHT);
				pm.getMenuInflater().inflate(R.menu.portrait_pop_menu, pm.getMenu());
				pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						
						if(TextUtils.equals(item.getTitle(), getResources().getString(R.string.user_picture))){
							Intent intent=new Intent(UserActivity.this,SelectPictureActivity.class);
							// Limits the picker to one image, which is why only the first
							// "realpic" entry is read later.
							intent.putExtra("MAX_IMAGES", 1);
							UserActivity.this.startActivityForResult(intent, PORTRAIT_RESULT);
						}else{
							File portraitFile=getOutputPortraitFile("portrait_tmp_.jpg");
							if(portraitFile==null){
								Toast.makeText(UserActivity.this, R.string.deal_portrait_error, Toast.LENGTH_SHORT).show();
								return true;
							}
							Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// Stored in the field before launching so CAMERA_RESULT can locate the
							// file the camera writes to.
							mportraitUri=Uri.fromFile(portraitFile);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, mportraitUri);
							UserActivity.this.startActivityForResult(intent, CAMERA_RESULT);
						}
						return true;
					}});
				pm.show();
			}
		}
	}
	
	/**
	 * Each row opens UserPrivateActivity with a page name in "html_file" and a title in
	 * "page_title"; the fans row also passes the login user ID in "html_args".
	 */
	private class UserInterestView extends LinearLayout{

		public UserInterestView(Context context){
			super(context);
			initView();
		}
		
		private void initView(){
			
			LayoutInflater li=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			li.inflate(R.layout.user_interest_view, this);
			
			//my fans
			LinearLayout fanslayout=(LinearLayout) this.findViewById(R.id.fans_layout);
			fanslayout.setOnClickListener(new FansListener());
			TextView fansTV=(TextView)fanslayout.findViewById(R.id.item_text);
			fansTV.setTypeface(mtf);
			fansTV.setText(R.string.my_fans);
			fansTV.setGravity(Gravity.CENTER);
			ImageView fansIV=(ImageView)fanslayout.findViewById(R.id.item_image);
			fansIV.setImageDrawable(getResources().getDrawable(R.drawable.img_directive));
			
			//focus friend
			LinearLayout fflayout=(LinearLayout) this.findViewById(R.id.focus_friend_layout);
			fflayout.setOnClickListener(new FocusFriendListener());
			TextView ffTV=(TextView)fflayout.findViewById(R.id.item_text);
			ffTV.setTypeface(mtf);
			ffTV.setText(R.string.focus_friend);
			ffTV.setGravity(Gravity.CENTER);
			ImageView ffIV=(ImageView)fflayout.findViewById(R.id.item_image);
			ffIV.setImageDrawable(getResources().getDrawable(R.drawable.img_directive));
			
			//focus topic
			LinearLayout ftlayout=(LinearLayout) this.findViewById(R.id.focus_topic_layout);
			ftlayout.setOnClickListener(new FocusTopicListener());
			TextView ftTV=(TextView)ftlayout.findViewById(R.id.item_text);
			ftTV.setTypeface(mtf);
			ftTV.setText(R.string.focus_topic);
			ftTV.setGravity(Gravity.CENTER);
			ImageView ftIV=(ImageView)ftlayout.findViewById(R.id.item_image);
			ftIV.setImageDrawable(getResources().getDrawable(R.drawable.img_directive));
		}
		
		private class FocusTopicListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(UserActivity.this,UserPrivateActivity.class);
				intent.putExtra("html_file",
						                    "myTags");
				intent.putExtra("page_title",
						getResources().getString(R.string.focus_topic));
				startActivity(intent);
			}
		}
		
		private class FocusFriendListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(UserActivity.this,UserPrivateActivity.class);
				intent.putExtra("html_file",
						                                "myFollowUser");
				intent.putExtra("page_title",
						getResources().getString(R.string.focus_friend));
				startActivity(intent);
			}
		}
		
		private class FansListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent(UserActivity.this,UserPrivateActivity.class);
				intent.putExtra("html_file",
				                    "fans_list");
				String [] args=new String[1];
				// A one-element array holding the login user ID as decimal text, for example 42
				// becomes "42".
				args[0]=Integer.toString(GlobalConfigure.getInstance().getConfigureService().getLoginUserID());
				intent.putExtra("html_args",
				          args);
				intent.putExtra("page_title", getResources().getString(R.string.my_fans));
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Same row pattern as the interest view, for the user's collected, published and replied
	 * posts.
	 */
	private class UserPostView extends LinearLayout{
		
		public UserPostView(Context context){
			super(context);
			initView();
		}
		
		private void initView(){
			
			LayoutInflater li=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			li.inflate(R.layout.user_post_view, this);
			
			//collect post
			LinearLayout cplayout=(LinearLayout) this.findViewById(R.id.collect_post_layout);
			cplayout.setOnClickListener(new CollectPostListener());
			TextView cpTV=(TextView)cplayout.findViewById(R.id.item_text);
			cpTV.setTypeface(mtf);
			cpTV.setText(R.string.collect_post);
			cpTV.setGravity(Gravity.CENTER);
			ImageView cpIV=(ImageView)cplayout.findViewById(R.id.item_image);
			cpIV.setImageDrawable(getResources().getDrawable(R.drawable.img_directive));
			
			//publish post
			LinearLayout pplayout=(LinearLayout) this.findViewById(R.id.publish_post_layout);
			pplayout.setOnClickListener(new PublishPostListener());
			TextView ppTV=(TextView)pplayout.findViewById(R.id.item_text);
			ppTV.setTypeface(mtf);
			ppTV.setText(R.string.publish_post);
			ppTV.setGravity(Gravity.CENTER);
			ImageView ppIV=(ImageView)pplayout.findViewById(R.id.item_image);
			ppIV.setImageDrawable(getResources().getDrawable(R.drawable.img_directive));
			
			//reply post
			LinearLayout rplayout=(LinearLayout) this.findViewById(R.id.reply_post_layout);
			rplayout.setOnClickListener(new ReplyPostListener());
			TextView rpTV=(TextView)rplayout.findViewById(R.id.item_text);
			rpTV.setTypeface(mtf);
			rpTV.setText(R.string.reply_post);
			rpTV.setGravity(Gravity.CENTER);
			ImageView rpIV=(ImageView)rplayout.findViewById(R.id.item_image);
			rpIV.setImageDrawable(getResources().getDrawable(R.drawable.img_directive));
		}
		
		private class CollectPostListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(UserActivity.this,UserPrivateActivity.class);
				intent.putExtra("html_file",
						                                "myCollect");
				intent.putExtra("page_title",
						getResources().getString(R.string.collect_post));
				startActivity(intent);
			}
		}
		
		private class PublishPostListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(UserActivity.this,UserPrivateActivity.class);
				intent.putExtra("html_file",
				                 "mySpace");
				intent.putExtra("page_title",
						getResources().getString(R.string.publish_post));
				String [] args=new String[1];
				// The same one-element ID array as the fans row, built here by string
				// concatenation.
				args[0]=GlobalConfigure.getInstance().getConfigureService().getLoginUserID()+"";
				intent.putExtra("html_args",args);
				startActivity(intent);
			}
		}
		
		private class ReplyPostListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(UserActivity.this,UserPrivateActivity.class);
				intent.putExtra("html_file",
				                "myPost");
				intent.putExtra("page_title",
						getResources().getString(R.string.reply_post));
				startActivity(intent);
			}
		}
	}
}
