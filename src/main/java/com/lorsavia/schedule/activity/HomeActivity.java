/*
 * Runs the app's single activity. Three bottom tabs (calendar, itinerary, me) and many secondary
 * screens are fragments swapped inside one container, each named by a tag equal to its class's
 * simple name. Every navigation goes through showFragment, which records the tag as current, hides
 * every existing fragment in one transaction, discards the short-lived ones, builds or shows the
 * fragment for the tag, and recolours the matching tab. Back presses go through onKeyDown to
 * navigateBack, which maps the current tag to a parent tag or finishes the activity. Of the fields
 * behind the getters and setters, calendarRefresh, addScheduleRefresh and previousTag steer
 * showFragment; the rest are only stored and returned here.
 */
package com.lorsavia.schedule.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorsavia.schedule.R;
import com.lorsavia.schedule.alert.AlarmReceiver;
import com.lorsavia.schedule.entity.ImageItem;
import com.lorsavia.schedule.entity.Itinerary;
import com.lorsavia.schedule.entity.ItineraryItem;
import com.lorsavia.schedule.entity.ItineraryGreat;
import com.lorsavia.schedule.entity.Schedule;
import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.fragment.AboutUsFragment;
import com.lorsavia.schedule.fragment.CalendarAddScheduleFragment;
import com.lorsavia.schedule.fragment.CalendarFragment;
import com.lorsavia.schedule.fragment.ContactFragment;
import com.lorsavia.schedule.fragment.FriendAddFragment;
import com.lorsavia.schedule.fragment.FriendListFragment;
import com.lorsavia.schedule.fragment.FriendSearchFragment;
import com.lorsavia.schedule.fragment.ItineraryAddFragment;
import com.lorsavia.schedule.fragment.ItineraryAddFriendsFragment;
import com.lorsavia.schedule.fragment.ItineraryAddScheduleFragment;
import com.lorsavia.schedule.fragment.ItineraryFragment;
import com.lorsavia.schedule.fragment.ItineraryGreatShowFragment;
import com.lorsavia.schedule.fragment.ItineraryShowFragment;
import com.lorsavia.schedule.fragment.MapFragment;
import com.lorsavia.schedule.fragment.MapItemShowFragment;
import com.lorsavia.schedule.fragment.MapShowFragment;
import com.lorsavia.schedule.fragment.MeFragment;
import com.lorsavia.schedule.fragment.MeInfoFragment;
import com.lorsavia.schedule.fragment.MeLoginFragment;
import com.lorsavia.schedule.fragment.MeRegisterFragment;
import com.lorsavia.schedule.fragment.MeSettingsFragment;
import com.lorsavia.schedule.fragment.MessageListFragment;
import com.lorsavia.schedule.fragment.PictureClipFragment;
import com.lorsavia.schedule.fragment.PictureImageGridFragment;
import com.lorsavia.schedule.fragment.PictureImageShowFragment;
import com.lorsavia.schedule.util.CommonUtil;
import com.lorsavia.schedule.util.NetworkUtil;
import com.lorsavia.schedule.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

@SuppressLint("NewApi") public class HomeActivity extends FragmentActivity implements android.view.View.OnClickListener{

    /**
     * The same object as this; it is passed to every fragment constructor, the update and push
     * agents and the login checks.
     */
    HomeActivity homeActivity = this;              
    /**
     * These flags are set by callers through the setters. Within this class only calendarRefresh
     * is read, and it makes showFragment build a new calendar fragment instead of reusing the
     * existing one.
     */
    private boolean itineraryChanged,scheduleChanged,listChanged,pictureRefresh,calendarRefresh,mapRefresh,menuVisible;
    /**
     * currentTag is written by every showFragment call. previousTag starts empty and changes only
     * through setPreviousTag, so the map, picture and back paths that read it depend on a caller
     * setting it before they run.
     */
    private String pendingTag,currentTag="",previousTag="",extraTag="";
    private View itineraryView;
    private FragmentManager fragmentManager;
    /**
     * ViewUtils.inject in onCreate fills these views from the ids in each annotation. They are
     * null before that call, so resetTabColors and the highlight methods must not run earlier.
     */
    @ViewInject(R.id.calendar_layout)private View calendarLayout;
    @ViewInject(R.id.itinerary_layout)private View itineraryLayout;
    @ViewInject(R.id.me_layout)private View meLayout;
    @ViewInject(R.id.calendar_image)private TextView calendarImage;
    @ViewInject(R.id.calendar_text)private TextView calendarText;
    @ViewInject(R.id.itinerary_image)private ImageView itineraryImage;
    @ViewInject(R.id.itinerary_text)private TextView itineraryText;
    @ViewInject(R.id.me_image)private ImageView meImage;
    @ViewInject(R.id.me_text)private TextView meText;
    /**
     * This is the id of the view that receives every fragment added in showFragment.
     */
    private int fragmentContainerId;
    /**
     * These are static but reloaded from resources on each onCreate. White marks the idle tabs and
     * yellow the highlighted one.
     */
    private static int whiteColor,yellowColor;
    private Resources resources;
    /**
     * There is one field per screen. The screens nulled in hideAllFragments get a new instance on
     * each visit. The others live as long as the activity and are shown again, some after a
     * refresh call.
     */
    private CalendarFragment calendarFragment;
    private ItineraryFragment itineraryFragment;
    private MeFragment meFragment;
    private ItineraryAddFragment itineraryAddFragment;
    private ItineraryShowFragment itineraryShowFragment;
    private ItineraryAddScheduleFragment itineraryAddScheduleFragment;
    private CalendarAddScheduleFragment calendarAddScheduleFragment;
    private MeSettingsFragment meSettingsFragment;
    private MeInfoFragment meInfoFragment;
    private MapFragment mapFragment;
    private MapShowFragment mapShowFragment;
    private PictureImageGridFragment pictureImageGridFragment;
    private PictureImageShowFragment pictureImageShowFragment;
    private PictureClipFragment pictureClipFragment;
    private FriendAddFragment friendAddFragment;
    private FriendSearchFragment friendSearchFragment;
    private FriendListFragment friendListFragment;
    private MeLoginFragment meLoginFragment;
    private MeRegisterFragment meRegisterFragment;
    private ItineraryAddFriendsFragment itineraryAddFriendsFragment;
    private AboutUsFragment aboutUsFragment;
    private MessageListFragment messageListFragment;
    private ContactFragment contactFragment;
    private MapItemShowFragment mapItemShowFragment;
    private ItineraryGreatShowFragment itineraryGreatShowFragment;
    /**
     * These are entities and lists kept for the screens. This class only stores and returns them
     * through the accessors below.
     */
    private Itinerary itinerary;
    private ItineraryItem itineraryItem;
    private ItineraryGreat itineraryGreat;
    private String itineraryTitle;
    private Schedule schedule;
    private Todo todo;
    private List<Todo> todos;
    private List<ImageItem> imageItems;
    private int position;
    /**
     * When true, the next showFragment for either add-schedule tag builds a new fragment and
     * clears the flag. One true value therefore rebuilds only whichever of the two screens is
     * opened first.
     */
    private boolean addScheduleRefresh;
    /**
     * This is the last intent whose message_id has been acted on. It is compared by reference, so
     * a given intent object opens the message list at most once across resumes.
     */
    private Intent handledMessageIntent;

    /**
     * Each tag is its fragment's simple class name. showFragment and navigateBack compare tags
     * with equals, so renaming a fragment class also changes its tag.
     */
    public static final String calendarTag = CalendarFragment.class.getSimpleName();
    public static final String calendarAddScheduleTag = CalendarAddScheduleFragment.class.getSimpleName();
    public static final String itineraryTag = ItineraryFragment.class.getSimpleName();
    public static final String itineraryShowTag = ItineraryShowFragment.class.getSimpleName();
    public static final String itineraryAddTag = ItineraryAddFragment.class.getSimpleName();
    public static final String itineraryAddScheduleTag = ItineraryAddScheduleFragment.class.getSimpleName();
    public static final String itineraryAddFriendsTag = ItineraryAddFriendsFragment.class.getSimpleName();
    public static final String meTag = MeFragment.class.getSimpleName();
    public static final String meSettingsTag = MeSettingsFragment.class.getSimpleName();
    public static final String meInfoTag = MeInfoFragment.class.getSimpleName();
    public static final String mapTag = MapFragment.class.getSimpleName();
    public static final String mapShowTag = MapShowFragment.class.getSimpleName();
    public static final String pictureImageGridTag = PictureImageGridFragment.class.getSimpleName();
    public static final String pictureImageShowTag = PictureImageShowFragment.class.getSimpleName();
    public static final String pictureClipTag = PictureClipFragment.class.getSimpleName();
    public static final String friendAddTag = FriendAddFragment.class.getSimpleName();
    public static final String friendSearchTag = FriendSearchFragment.class.getSimpleName();
    public static final String friendListTag = FriendListFragment.class.getSimpleName();
    public static final String meLoginTag = MeLoginFragment.class.getSimpleName();
    public static final String meRegisterTag = MeRegisterFragment.class.getSimpleName();
    public static final String aboutUsTag = AboutUsFragment.class.getSimpleName();
    public static final String messageListTag = MessageListFragment.class.getSimpleName();
    public static final String contactTag = ContactFragment.class.getSimpleName();
    public static final String mapItemShowTag = MapItemShowFragment.class.getSimpleName();
    public static final String ITINERARY_GREAT_SHOW_FRAGMENT_TAG = ItineraryGreatShowFragment.class.getSimpleName();
    private static final String unusedTag = null;
    
    @Override
    @SuppressWarnings("deprecation")
	protected void onCreate(Bundle bundle){
        cancelNotifications();
        // The fragments are not restored from the bundle: each is built by showFragment with this
        // activity, which a fragment that the manager recreates through its empty constructor lacks.
    	super.onCreate(null);
    	MobclickAgent.openActivityDurationTrack(false);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);        //如果没有这句就会顶部有标题栏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    //setOrientation竖屏
        
        this.setContentView(R.layout.activity_main);
        resources = homeActivity.getResources();
        fragmentContainerId = R.id.fragment;
        // getColor(int) is the deprecated single-argument form, which is why onCreate suppresses
        // deprecation warnings.
        whiteColor = resources.getColor(R.color.white);
        yellowColor = resources.getColor(R.color.yellow);
        // This must run after setContentView, since injection looks up the annotated ids in the
        // inflated layout. It must also run before any tab method touches those views.
        ViewUtils.inject(this);
        
        // This sets a repeating broadcast to AlarmReceiver every 60000 ms, one minute, in RTC
        // time, which does not wake the device. The start time of 0 is already past, so the first
        // delivery is due at once. With request code 0 and flags 0, each onCreate gets back the
        // same PendingIntent, so setRepeating replaces the earlier alarm instead of adding
        // another.
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE); 
        Intent intent = new Intent(this, AlarmReceiver.class);
        killBackgroundApps();
        am.setRepeating(AlarmManager.RTC, 0L, 60000L,
               PendingIntent.getBroadcast(this, 0, intent, 0));
        
        // All three tab bars route to onClick, which maps them to selectTab indexes 0, 1 and 2.
        calendarLayout.setOnClickListener(this);
        itineraryLayout.setOnClickListener(this);
        meLayout.setOnClickListener(this);
        
        fragmentManager = getSupportFragmentManager();
        // fragmentManager must be assigned before this line. The simulated click on the calendar
        // tab runs showFragment at once, which makes the calendar the start screen.
        calendarLayout.performClick();    
        // This enables the push SDK and reports the app start to it after the first screen is
        // queued.
        PushAgent.getInstance(homeActivity).enable();
        PushAgent.getInstance(homeActivity).onAppStart();
        checkForUpdate();
    }
    
    /**
     * This tells the update SDK not to show its own dialog, to report results to
     * HomeUpdateListener and to check on any network, then asks it to check now. The settings are
     * static calls, so they must come before forceUpdate to apply to this check.
     */
    public void checkForUpdate() {               //检测是否版本更新
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new HomeUpdateListener(this));
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.forceUpdate(homeActivity);
	}
    
	@Override
	public void onClick(View v) {
        // Ids other than the three tab layouts are ignored.
        switch (v.getId()) {
            case R.id.calendar_layout:
                selectTab(0);
                break;
            case R.id.itinerary_layout:
                selectTab(1);
                break;
            case R.id.me_layout:
                selectTab(2);
                break;
               default:
                  break;
        }
	}
    
    /**
     * Runs on every resume. When the intent carries a message_id extra, the message list is
     * opened once for that intent.
     */
    private void openMessageFromIntent(){
    	Bundle extras = getIntent().getExtras();
    	if(extras!=null){
    		// getIntent returns whatever setIntent last stored, so the result intent stored in
    		// onActivityResult case 4 is also checked here on the next resume.
    		if(extras.getString("message_id")!=null && getIntent()!=handledMessageIntent){
    			// The intent is recorded before showFragment, so later resumes that keep the same
    			// intent object skip this branch.
    			handledMessageIntent = getIntent();
                showFragment(messageListTag);
    		}
    	}
    }

    /**
     * Indexes 0 to 2 each open their tab's root screen through showFragment; any other index does
     * nothing.
     */
    @SuppressWarnings("deprecation")
	public void selectTab(int index){
    	switch(index){
           case 0:
             showFragment(calendarTag);
             break;
           case 1:
             showFragment(itineraryTag);
             break;
           case 2:
             showFragment(meTag);
             break;
            default:
            	break;
    	}
    }
    

    /**
     * Every screen change runs in this order: the kill pass, recording the tag, one transaction
     * that hides all fragments and drops the short-lived ones, a reset of all tabs to white, the
     * branch for the tag, then commit. The tag checks are separate ifs, but the tags are distinct,
     * so at most one branch adds or shows a fragment. An unknown tag leaves every fragment hidden.
     * For example, calendarTag with an existing calendar fragment and calendarRefresh false hides
     * everything, then refreshes and shows that fragment.
     */
    public void showFragment(String tag){
    	killBackgroundApps();
    	setCurrentTag(tag);
        // The hide, remove and add operations all go into this one transaction and take effect
        // together at commit.
        FragmentTransaction fragmentTranscation = fragmentManager.beginTransaction();   
        hideAllFragments(fragmentTranscation);
        // All tabs go back to white first, so each branch only lights one tab. The friend search,
        // friend list, itinerary add-friends and map item screens light none and leave the bar
        // white.
        resetTabColors();
       
        if(calendarTag.equals(tag)){
        	highlightCalendarTab();
        	// When calendarRefresh is set, a new instance is added and the flag is cleared, so the
        	// following visit reuses that instance.
        	if(calendarFragment==null || calendarRefresh){
        		calendarFragment=new CalendarFragment(homeActivity);
        		fragmentTranscation.add(fragmentContainerId, calendarFragment);
        		calendarRefresh=false;
        	}else{
        		calendarFragment.refresh();
        		fragmentTranscation.show(calendarFragment);
        	}
        }
        
        if(calendarAddScheduleTag.equals(tag)){
        	highlightCalendarTab();
        	// This branch shares addScheduleRefresh with the itinerary add-schedule branch.
        	// Clearing it here means the other screen is reused on its next visit.
        	if(calendarAddScheduleFragment==null || addScheduleRefresh){
        	  	calendarAddScheduleFragment =  new CalendarAddScheduleFragment(homeActivity);
        	  	fragmentTranscation.add(fragmentContainerId, calendarAddScheduleFragment);
        	  	addScheduleRefresh=false;
        	}else{
        		calendarAddScheduleFragment.refresh();
        		fragmentTranscation.show(calendarAddScheduleFragment);
        	}
        }
        
        // This fragment is built once and kept. It may already exist, hidden, if the me branch
        // created it first.
        if(itineraryTag.equals(tag)){
        	highlightItineraryTab();
        	if(itineraryFragment==null){
        		itineraryFragment=new ItineraryFragment(homeActivity);
            	fragmentTranscation.add(fragmentContainerId, itineraryFragment);
        	}else{
        		fragmentTranscation.show(itineraryFragment);
        	}
        }
        
        // There is always a new instance here, because hideAllFragments removed the last one and
        // nulled the field.
        if(itineraryAddTag.equals(tag)){
        	highlightItineraryTab();
        	itineraryAddFragment = new ItineraryAddFragment(homeActivity);
        	fragmentTranscation.add(fragmentContainerId, itineraryAddFragment);
        }
        
        if(itineraryAddScheduleTag.equals(tag)){
        	highlightItineraryTab();
        	if(itineraryAddScheduleFragment==null || addScheduleRefresh){
        		itineraryAddScheduleFragment = new ItineraryAddScheduleFragment(homeActivity);
            	fragmentTranscation.add(fragmentContainerId, itineraryAddScheduleFragment);
            	addScheduleRefresh=false;
        	}else{
        		itineraryAddScheduleFragment.refresh();
        		fragmentTranscation.show(itineraryAddScheduleFragment);
        	}
        }
        
        if(itineraryShowTag.equals(tag)){
        	highlightItineraryTab();
        	if(itineraryShowFragment==null){
        		itineraryShowFragment=new ItineraryShowFragment(homeActivity);
                fragmentTranscation.add(fragmentContainerId, itineraryShowFragment);
        	}else{
        		fragmentTranscation.show(itineraryShowFragment);
        	}
        }
        
        // When logged out this calls showFragment again for the login tag. That inner call runs
        // its own hide pass, tab reset and final commit() call before this outer call continues to
        // the end of the method, with nothing added for meTag.
        if(meTag.equals(tag)){
        	highlightMeTab();
        	boolean isLoggedin = UserPrefs.isLoggedIn(homeActivity);
        	if(!isLoggedin){
        		showFragment(meLoginTag);
        	}else if(meFragment==null){
        		if(itineraryFragment==null){
            		itineraryFragment=new ItineraryFragment(homeActivity);
            		fragmentTranscation.add(fragmentContainerId, itineraryFragment);
            		fragmentTranscation.hide(itineraryFragment);
	        	}
	        	meFragment = new MeFragment(homeActivity);
	        	fragmentTranscation.add(fragmentContainerId, meFragment);
        	}else{
        	  fragmentTranscation.show(meFragment);
        	}
        }
        
        // hideAllFragments has just nulled this field, so a new settings fragment is built here.
        if(meSettingsTag.equals(tag)){
        	highlightMeTab();
        	if(meSettingsFragment==null){
        		meSettingsFragment = new MeSettingsFragment(homeActivity);
            	fragmentTranscation.add(fragmentContainerId, meSettingsFragment);
        	}else{
        		fragmentTranscation.show(meSettingsFragment);
        	}
        	
        }
        
        // The info fragment is only hidden between visits, so the instance that updateHeadImage
        // reaches is the one shown again here.
        if(meInfoTag.equals(tag)){
        	highlightMeTab();
        	if(meInfoFragment==null){
        		meInfoFragment = new MeInfoFragment(homeActivity);
            	fragmentTranscation.add(fragmentContainerId, meInfoFragment);
        	}else{
        		fragmentTranscation.show(meInfoFragment);
        	}
        }
        
        // Login and register get a fresh fragment on every visit.
        if(meLoginTag.equals(tag)){
        	highlightMeTab();
        	meLoginFragment = new MeLoginFragment(homeActivity);
        	fragmentTranscation.add(fragmentContainerId, meLoginFragment);
        }
        
        if(meRegisterTag.equals(tag)){
        	highlightMeTab();
        	meRegisterFragment = new MeRegisterFragment(homeActivity);
        	fragmentTranscation.add(fragmentContainerId, meRegisterFragment);
        }
        
        // Which tab lights up depends on previousTag: the calendar tab after the calendar
        // add-schedule screen, the itinerary tab after the itinerary one, otherwise none. For
        // example, previousTag equal to itineraryAddScheduleTag lights only the itinerary tab.
        if(mapTag.equals(tag)){
        	if(calendarAddScheduleTag.equals(previousTag)){
        		highlightCalendarTab();
        	}else if(itineraryAddScheduleTag.equals(previousTag)){
        		highlightItineraryTab();
        	}
        	if(mapFragment==null){
        		mapFragment = new MapFragment(homeActivity);
            	fragmentTranscation.add(fragmentContainerId, mapFragment);
        	}else{
        		fragmentTranscation.show(mapFragment);
        	}
        }
        
        if(mapShowTag.equals(tag)){
        	highlightItineraryTab();
        	if(mapShowFragment==null){
        		mapShowFragment = new MapShowFragment(homeActivity);
                fragmentTranscation.add(fragmentContainerId, mapShowFragment);
        	}else{
        		fragmentTranscation.show(mapShowFragment);
        	}
        }
        
        // The tab follows previousTag through updateTabForPreviousTag. The grid and show fragments
        // are rebuilt on every visit.
        if(pictureImageGridTag.equals(tag)){
        	updateTabForPreviousTag();
        	pictureImageGridFragment = new PictureImageGridFragment(homeActivity);
        	fragmentTranscation.add(fragmentContainerId, pictureImageGridFragment);
        }

        if(pictureImageShowTag.equals(tag)){
        	updateTabForPreviousTag();
        	pictureImageShowFragment = new PictureImageShowFragment(homeActivity);
        	fragmentTranscation.add(fragmentContainerId, pictureImageShowFragment);
        }
        
        // The clip fragment is kept between visits and refreshed when it is shown again.
        if(pictureClipTag.equals(tag)){
        	updateTabForPreviousTag();
        	if(pictureClipFragment==null){
        		pictureClipFragment = new PictureClipFragment(homeActivity);
            	fragmentTranscation.add(fragmentContainerId, pictureClipFragment);
        	}else{
        		pictureClipFragment.refresh();
        		fragmentTranscation.show(pictureClipFragment);
        	}
        	
        }
        
        if(friendAddTag.equals(tag)){
        	highlightMeTab();
        	if(friendAddFragment==null){
        		friendAddFragment = new FriendAddFragment(homeActivity);
            	fragmentTranscation.add(fragmentContainerId, friendAddFragment);
        	}else{
        		fragmentTranscation.show(friendAddFragment);
        	}
        }
        
        // No tab is lit for this screen, and its fragment is rebuilt each time.
        if(friendSearchTag.equals(tag)){
        		friendSearchFragment = new FriendSearchFragment(homeActivity);
            	fragmentTranscation.add(fragmentContainerId, friendSearchFragment);
        }
        
        if(friendListTag.equals(tag)){
        	if(friendListFragment==null){
        		friendListFragment = new FriendListFragment(homeActivity);
            	fragmentTranscation.add(fragmentContainerId, friendListFragment);
        	}else{
        		fragmentTranscation.show(friendListFragment);
        	}
        }
        
        // The reused instance is queued to show, then refreshed at once, before the transaction is
        // committed.
        if(itineraryAddFriendsTag.equals(tag)){
        	if(itineraryAddFriendsFragment==null){
        		itineraryAddFriendsFragment = new ItineraryAddFriendsFragment(homeActivity);
            	fragmentTranscation.add(fragmentContainerId, itineraryAddFriendsFragment);
        	}else{
        		fragmentTranscation.show(itineraryAddFriendsFragment);
        		itineraryAddFriendsFragment.refresh();
        	}
        }
        
        if(aboutUsTag.equals(tag)){
        	highlightMeTab();
        	if(aboutUsFragment==null){
        		aboutUsFragment = new AboutUsFragment(homeActivity);
            	fragmentTranscation.add(fragmentContainerId, aboutUsFragment);
        	}else{
        		fragmentTranscation.show(aboutUsFragment);
        	}
        }
        
        // This is the screen openMessageFromIntent opens. It is kept between visits and lights the
        // me tab.
        if(messageListTag.equals(tag)){
        	highlightMeTab();
        	if(messageListFragment==null){
        		messageListFragment = new MessageListFragment(homeActivity);
            	fragmentTranscation.add(fragmentContainerId, messageListFragment);
        	}else{
        		fragmentTranscation.show(messageListFragment);
        	}
        }
        
        if(contactTag.equals(tag)){
        	highlightMeTab();
        	if(contactFragment==null){
        		contactFragment = new ContactFragment(homeActivity);
            	fragmentTranscation.add(fragmentContainerId, contactFragment);
        	}else{
        		fragmentTranscation.show(contactFragment);
        	}
        }
        
        // No tab is lit, and hideAllFragments nulls this field, so each visit builds a new
        // fragment.
        if(mapItemShowTag.equals(tag)){
        	if(mapItemShowFragment==null){
        		mapItemShowFragment = new MapItemShowFragment(homeActivity);
            	fragmentTranscation.add(fragmentContainerId, mapItemShowFragment);
        	}else{
        		fragmentTranscation.show(mapItemShowFragment);
        	}
        }
        
        // A recommended or joined itinerary; the fragment takes itineraryGreat when built.
        if(ITINERARY_GREAT_SHOW_FRAGMENT_TAG.equals(tag)){
        	highlightItineraryTab();
        	itineraryGreatShowFragment = new ItineraryGreatShowFragment(homeActivity);
        	fragmentTranscation.add(fragmentContainerId, itineraryGreatShowFragment);
        }
        
        // commit schedules the transaction instead of running it at once, so fragments built above
        // attach after this method returns. commit throws IllegalStateException if the activity
        // state has already been saved.
        fragmentTranscation.commit();
    }
    
    /**
     * This lights the tab of the screen named by previousTag: calendar or its add-schedule screen,
     * the itinerary show or add-schedule screen, or the me info screen. Any other previousTag
     * leaves every tab white.
     */
    private void updateTabForPreviousTag(){
        if(calendarAddScheduleTag.equals(previousTag) || calendarTag.equals(previousTag)){
        	highlightCalendarTab();
		}else if(itineraryAddScheduleTag.equals(previousTag) || itineraryShowTag.equals(previousTag)){
			highlightItineraryTab();
		}else if(meInfoTag.equals(previousTag)){
			highlightMeTab();
		}
        	
    }
    /**
     * calendarImage is a TextView, so unlike the other two tabs it also takes the yellow text
     * colour along with its pressed background.
     */
    @SuppressWarnings("deprecation")
	private void highlightCalendarTab(){
    	calendarImage.setBackgroundResource(R.drawable.calendar_press);
    	calendarImage.setTextColor(yellowColor);
    	calendarText.setTextColor(yellowColor);
    }
    
    @SuppressWarnings("deprecation")
	private void highlightItineraryTab(){
    	itineraryImage.setBackgroundResource(R.drawable.itinerary_press);
    	itineraryText.setTextColor(yellowColor);
    }
    
    @SuppressWarnings("deprecation")
	private void highlightMeTab(){
    	meImage.setBackgroundResource(R.drawable.me_press);
    	meText.setTextColor(yellowColor);
    }
    
    /**
     * This maps each screen tag to the screen Back should open. Most tags have a fixed parent. The
     * itinerary add, picture, map and map show screens go to previousTag. Any tag not listed
     * finishes the activity, including the three tab roots. For example, friendSearchTag goes back
     * to friendAddTag, then meTag, and Back on meTag finishes.
     */
    public void navigateBack(String currentTag){
        if(itineraryAddTag.equals(currentTag)){
        	// If previousTag matches no tag, showFragment only hides everything and commits.
        	showFragment(previousTag);
        }else if(itineraryShowTag.equals(currentTag)){
            showFragment(itineraryTag);
        }else if(itineraryAddScheduleTag.equals(currentTag)){
        	showFragment(itineraryShowTag);
        }else if(meSettingsTag.equals(currentTag)){
        	showFragment(meTag);
        }else if(meInfoTag.equals(currentTag)){
        	showFragment(meTag);
        }else if(calendarAddScheduleTag.equals(currentTag)){
        	showFragment(calendarTag);
        }else if(pictureImageShowTag.equals(currentTag)){
        	showFragment(previousTag);
        }else if(pictureImageGridTag.equals(currentTag)){
        	showFragment(previousTag);
        }else if(pictureClipTag.equals(currentTag)){
        	showFragment(pictureImageGridTag);
        }else if(friendAddTag.equals(currentTag)){
        	showFragment(meTag);
        }else if(friendSearchTag.equals(currentTag)){
        	showFragment(friendAddTag);
        }else if(friendListTag.equals(currentTag)){
        	showFragment(meTag);
        }else if(meLoginTag.equals(currentTag)){
        	// Going to meTag here while logged out would reopen login, because the me branch
        	// redirects there, so both login and register go to the calendar tab.
        	showFragment(calendarTag);
        }else if(meRegisterTag.equals(currentTag)){
        	showFragment(calendarTag);
        }else if(mapTag.equals(currentTag)){
        	showFragment(previousTag);
        }else if(mapShowTag.equals(currentTag)){
        	showFragment(previousTag);
        }else if(itineraryAddFriendsTag.equals(currentTag)){
        	showFragment(itineraryShowTag);
        }else if(aboutUsTag.equals(currentTag)){
        	showFragment(meSettingsTag);
        }else if(messageListTag.equals(currentTag)){
        	showFragment(meTag);
        }else if(contactTag.equals(currentTag)){
        	showFragment(friendAddTag);
        }else if(mapItemShowTag.equals(currentTag)){
        	showFragment(itineraryShowTag);
        }else if(ITINERARY_GREAT_SHOW_FRAGMENT_TAG.equals(currentTag)){
        	showFragment(itineraryTag);
        }else{
        	finish();
        }
    }
    
    /**
     * Runs at the start of every showFragment, before the tag branches. The me, settings, map, map
     * show, friend add, login, register, map item, recommended itinerary, itinerary add, picture
     * grid, picture show and friend search fragments are set to null here, so the next
     * showFragment for their tag always builds a new instance. The rest keep their instance and
     * are reused.
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
    	if (calendarFragment != null) {
    		fragmentTransaction.hide(calendarFragment);
        }
    	if(calendarAddScheduleFragment!=null) {
    		fragmentTransaction.hide(calendarAddScheduleFragment);
    	}
    	if(itineraryFragment!=null) {
    		fragmentTransaction.hide(itineraryFragment);
    	}
    	if(itineraryAddScheduleFragment!=null) {
    		fragmentTransaction.hide(itineraryAddScheduleFragment);
    	}
    	if(itineraryAddFragment!=null) {
    		fragmentTransaction.hide(itineraryAddFragment);
    		fragmentTransaction.remove(itineraryAddFragment);
    		itineraryAddFragment=null;
    	}
    	if(itineraryShowFragment!=null){
    		fragmentTransaction.hide(itineraryShowFragment);
    	}
    	if(meFragment!=null){
    		fragmentTransaction.hide(meFragment);
    		fragmentTransaction.remove(meFragment);
    		meFragment=null;
    	}
    	if(meSettingsFragment!=null){
    		fragmentTransaction.hide(meSettingsFragment);
    		fragmentTransaction.remove(meSettingsFragment);
    		meSettingsFragment=null;
    	}
    	// meInfoFragment, pictureClipFragment and the other fragments that are only hidden keep
    	// their instance, and their views stay in the manager between visits.
    	if(meInfoFragment!=null){
    		fragmentTransaction.hide(meInfoFragment);
    	}
    	if(mapFragment!=null){
    		fragmentTransaction.hide(mapFragment);
    		fragmentTransaction.remove(mapFragment);
    		mapFragment=null;
    	}
    	if(mapShowFragment!=null){
    		fragmentTransaction.hide(mapShowFragment);
    		fragmentTransaction.remove(mapShowFragment);
    		mapShowFragment=null;
    	}
    	if(pictureImageGridFragment!=null){
    		fragmentTransaction.hide(pictureImageGridFragment);
    		fragmentTransaction.remove(pictureImageGridFragment);
    		pictureImageGridFragment=null;
    	}
    	if(pictureImageShowFragment!=null){
    		fragmentTransaction.hide(pictureImageShowFragment);
    		fragmentTransaction.remove(pictureImageShowFragment);
    		pictureImageShowFragment=null;
    	}
    	if(pictureClipFragment!=null){
    		fragmentTransaction.hide(pictureClipFragment);
    	}
    	if(friendAddFragment!=null){
    		fragmentTransaction.hide(friendAddFragment);
    		fragmentTransaction.remove(friendAddFragment);
    		friendAddFragment=null;
    	}
    	if(friendSearchFragment!=null){
    		fragmentTransaction.hide(friendSearchFragment);
    		fragmentTransaction.remove(friendSearchFragment);
    		friendSearchFragment=null;
    	}
    	if(friendListFragment!=null){
    		fragmentTransaction.hide(friendListFragment);
    	}
    	if(meLoginFragment!=null){
    		fragmentTransaction.hide(meLoginFragment);
    		fragmentTransaction.remove(meLoginFragment);
    		meLoginFragment=null;
    	}
    	if(meRegisterFragment!=null){
    		fragmentTransaction.hide(meRegisterFragment);
    		fragmentTransaction.remove(meRegisterFragment);
    		meRegisterFragment=null;
    	}
    	if(itineraryAddFriendsFragment!=null){
    		fragmentTransaction.hide(itineraryAddFriendsFragment);
    	}
    	if(aboutUsFragment!=null){
    		fragmentTransaction.hide(aboutUsFragment);
    	}
    	if(messageListFragment!=null){
    		fragmentTransaction.hide(messageListFragment);
    	}
    	if(contactFragment!=null){
    		fragmentTransaction.hide(contactFragment);
    	}
    	if(mapItemShowFragment!=null){
    		fragmentTransaction.hide(mapItemShowFragment);
    		fragmentTransaction.remove(mapItemShowFragment);
    		mapItemShowFragment=null;
    	}
    	if(itineraryGreatShowFragment!=null){
    		fragmentTransaction.hide(itineraryGreatShowFragment);
    		fragmentTransaction.remove(itineraryGreatShowFragment);
    		itineraryGreatShowFragment=null;
    	}
    }

    /**
     * This puts all three tabs in the idle look. Each highlight method changes the same calls for
     * its one tab.
     */
    private void resetTabColors() {
    	calendarImage.setBackgroundResource(R.drawable.calendar_normal);
    	calendarImage.setTextColor(whiteColor);
    	calendarText.setTextColor(whiteColor);
    	itineraryImage.setBackgroundResource(R.drawable.itinerary_normal);
    	itineraryText.setTextColor(whiteColor);
    	meImage.setBackgroundResource(R.drawable.me_normal);
    	meText.setTextColor(whiteColor);
    }
    
    
    /**
     * The bitmap goes to the itinerary show screen once it has been built. That field is never
     * nulled, so the fragment still receives the bitmap while hidden.
     */
    public void updateItineraryBackground(Bitmap bitmap){
    	if(itineraryShowFragment!=null){
    		itineraryShowFragment.changeBg(bitmap);
    	}
    }
    
    /**
     * The meInfo field is never nulled by hideAllFragments, so the head image reaches the fragment
     * even while it is hidden.
     */
    public void updateHeadImage(Bitmap bitmap){
    	if(meInfoFragment!=null){
    		meInfoFragment.changeHeadimg(bitmap);
    	}
    }
     
    /**
     * Back is always passed to navigateBack. Every key returns false and the superclass method is
     * never called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		String currentTag = getCurrentTag();
    		navigateBack(currentTag);
    	}
    	return false;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    }
    @Override
    public void onResume(){
        super.onResume();
        // The current intent is checked for a message id on every resume, including the first one
        // after onCreate.
        openMessageFromIntent();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause(){
    	super.onPause();
        MobclickAgent.onPause(this);
    }

    
    @Override
    protected void onRestart() {
    	super.onRestart();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// This dispatches on resultCode, not requestCode. Codes 1 to 3 and 6 act on the itinerary
    	// screens, and 4 and 5 on the login or friend screens. Any other code only reaches the
    	// superclass call.
    	switch(resultCode){
    	  case 1: if(itineraryShowFragment!=null){                          //点击编辑行程
    		  itineraryShowFragment.editItineray(true);
    	  }break;
    	  case 2:  if(itineraryShowFragment!=null){                          //点击享用行程
    	      itineraryShowFragment.applyItinerary();
    	  }break;
    	  case 3: if(itineraryShowFragment!=null){                            // 点击删除行程
    		  itineraryShowFragment.deleteItinerary();
    	  }break;
    	  case 4: 
    		  boolean loggedin = UserPrefs.isLoggedIn(homeActivity);       // 添加朋友
    		  if(!loggedin){
    			  homeActivity.showFragment(meTag);
    		  }else{
    			  // The result intent is stored as the activity's intent, so getIntent returns it
    			  // afterwards. This applies both to the friends screen and to
    			  // openMessageFromIntent on the next resume.
    			  setIntent(data);
    			  showFragment(itineraryAddFriendsTag);
    		  }
    		  break;
    	 case 5: homeActivity.showFragment(meLoginTag); break;           
    	 case 6: if(NetworkUtil.isNetworkAvailable(homeActivity)){        // 退出行程
    		         // data must be non-null here, and the fragment chosen must exist. The tag
    		         // extra selects the recommended itinerary screen over the regular show
    		         // screen.
    		         if(ITINERARY_GREAT_SHOW_FRAGMENT_TAG.equals(data.getStringExtra("tag"))){
    		        	 itineraryGreatShowFragment.showQuitDialog(data);
    		         }else{
    		        	 itineraryShowFragment.exitItinerary(data);
    		         }
    	         }
    	         else{
    	        	 CommonUtil.showToast(homeActivity, "无网络的情况下不能退出行程");
    	         }
    		 break;
    	default:break;
    	}
    	// The superclass call runs after the switch. It lets FragmentActivity route the results of
    	// requests that fragments started.
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Cancels the notification with id 0.
     */
    private void cancelNotifications() {
        // Only id 0 with no tag is cleared. Notifications posted under other ids or with a tag
        // remain.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
    }
    
    /**
     * This asks the activity manager for running processes. For each one whose importance number
     * is greater than IMPORTANCE_SERVICE, it requests a background kill of every package in its
     * pkgList. Larger numbers mean less important processes, so foreground, visible and service
     * processes are skipped. Each process's pid, name and importance is printed. A null list skips
     * the loop. It runs in onCreate and on every showFragment.
     */
    private void killBackgroundApps(){
    	ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    	List<RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
    	if(procList!=null){
    		for(int i=0;i<procList.size();i++){
    			 RunningAppProcessInfo p = procList.get(i);
    	         System.out.println("pid            " + p.pid);  
	           System.out.println("processName              " + p.processName); 
	           System.out.println("importance            " + p.importance);  
    	         String[] pkgList = p.pkgList;
    	         
    	         if(p.importance>RunningAppProcessInfo.IMPORTANCE_SERVICE){
    	         
    	         for(int j=0;j<pkgList.length;j++){
    	    	    activityManager.killBackgroundProcesses(pkgList[j]);
    	         }
    		}
      }
    }
}

    /**
     * These are plain accessors for state passed between screens. None of them copies its value,
     * so callers share the same entity and list objects.
     */
    public Itinerary getItinerary() {
		return itinerary;
	}
	public void setItinerary(Itinerary itinerary) {
		this.itinerary = itinerary;
	}
	public ItineraryItem getItineraryItem() {
		return itineraryItem;
	}
	public void setItineraryItem(ItineraryItem item) {
		this.itineraryItem = item;
	}
	public String getItineraryTitle() {
		return itineraryTitle;
	}
	public void setItineraryTitle(String itineraryTitle) {
		this.itineraryTitle = itineraryTitle;
	}
	public Schedule getSchedule() {
		return schedule;
	}
	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}
    
	/**
	 * This is a touch handler type that returns whether it consumed the event; this class neither
	 * implements nor calls it.
	 */
	public interface TouchListener{
		public boolean handleTouchEvent(MotionEvent event);
	}
	/**
	 * This holds the tag last passed to showFragment, which onKeyDown hands to navigateBack.
	 * Setting it directly changes where Back leads without changing the screen.
	 */
	public String getCurrentTag() {
		return currentTag;
	}
	public void setCurrentTag(String currentTag) {
		this.currentTag = currentTag;
	}
	public String getPreviousTag() {
		return previousTag;
	}
	/**
	 * This is the only writer of previousTag. Callers need to set it before opening a map, picture
	 * or itinerary add screen so that Back and the tab colour follow the right parent.
	 */
	public void setPreviousTag(String previousTag) {
		this.previousTag = previousTag;
	}
	public List<ImageItem> getImageItems() {
		return imageItems;
	}
	public void setImageItems(List<ImageItem> imageItems) {
		this.imageItems = imageItems;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public boolean isItineraryChanged() {
		return itineraryChanged;
	}
	public void setItineraryChanged(boolean itineraryChanged) {
		this.itineraryChanged = itineraryChanged;
	}
	public boolean isScheduleChanged() {
		return scheduleChanged;
	}
	public void setScheduleChanged(boolean scheduleChanged) {
		this.scheduleChanged = scheduleChanged;
	}
	public boolean isAddScheduleRefresh() {
		return addScheduleRefresh;
	}
	public void setAddScheduleRefresh(boolean addScheduleRefresh) {
		this.addScheduleRefresh = addScheduleRefresh;
	}
	public boolean isListChanged() {
		return listChanged;
	}
	public void setListChanged(boolean listChanged) {
		this.listChanged = listChanged;
	}
	public List<Todo> getTodos() {
		return todos;
	}
	public void setTodos(List<Todo> todos) {
		this.todos = todos;
	}

	public ItineraryGreat getItineraryGreat() {
		return itineraryGreat;
	}

	public void setItineraryGreat(ItineraryGreat itineraryGreat) {
		this.itineraryGreat = itineraryGreat;
	}

	public Todo getTodo() {
		return todo;
	}

	public void setTodo(Todo todo) {
		this.todo = todo;
	}

	public boolean isCalendarRefresh() {
		return calendarRefresh;
	}

	/**
	 * Setting this to true makes the next calendar visit build a new CalendarFragment, and
	 * showFragment then clears the flag.
	 */
	public void setCalendarRefresh(boolean calendarRefresh) {
		this.calendarRefresh = calendarRefresh;
	}

	public boolean isMapRefresh() {
		return mapRefresh;
	}

	public void setMapRefresh(boolean mapRefresh) {
		this.mapRefresh = mapRefresh;
	}

	public boolean isPictureRefresh() {
		return pictureRefresh;
	}

	public void setPictureRefresh(boolean pictureRefresh) {
		this.pictureRefresh = pictureRefresh;
	}
	public String getPendingTag() {
		return pendingTag;
	}
	public String getExtraTag() {
		return extraTag;
	}
	public void setExtraTag(String extraTag) {
		this.extraTag = extraTag;
	}

	public View getItineraryView() {
		return itineraryView;
	}

	public void setItineraryView(View itineraryView) {
		this.itineraryView = itineraryView;
	}

	public void setPendingTag(String pendingTag) {
		this.pendingTag = pendingTag;
	}

	/**
	 * This may be null until the itinerary tab, or the me tab while logged in, has been opened.
	 */
	public ItineraryFragment getItineraryFragment() {
		return itineraryFragment;
	}

	public boolean isMenuVisible() {
		return menuVisible;
	}

	public void setMenuVisible(boolean menuVisible) {
		this.menuVisible = menuVisible;
	}
	
	
}
