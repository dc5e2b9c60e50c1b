/*
 * Collects or edits a user's university details (email, names, campus, course, department, student
 * category, degree type, course start year and length) and then either registers the user or
 * updates the stored account, depending on the mode argument. onCreateView picks the mode, fills
 * an OnboardingDataModel, shows or hides rows by role id, starts background fetches of the
 * pickable lists and registers LiveData observers. Each picker row opens SelectListFragment with a
 * request code. onResume reads the result from the activity-scoped SelectListViewModel, copies it
 * into the data model, and the model's observers refresh the labels. Submission runs on a worker
 * thread and posts the server response into UniversityDetailsViewModel, whose observers store
 * tokens or the user in Realm and navigate away.
 */
package com.renlemex.renlemex.fragment.shared;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;

import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.activity.MainActivity;
import com.renlemex.renlemex.data.entity.user.Campus;
import com.renlemex.renlemex.data.entity.user.Course;
import com.renlemex.renlemex.data.entity.user.DegreeType;
import com.renlemex.renlemex.data.entity.user.StudentCategory;
import com.renlemex.renlemex.data.entity.user.User;
import com.renlemex.renlemex.data.entity.user.UserDepartment;
import com.renlemex.renlemex.data.model.OnboardingDataModel;
import com.renlemex.renlemex.data.model.SystemBarViewModel;
import com.renlemex.renlemex.data.network.json.onboarding.CampusesResponse;
import com.renlemex.renlemex.data.network.json.onboarding.CoursesResponse;
import com.renlemex.renlemex.data.network.json.onboarding.DepartmentsResponse;
import com.renlemex.renlemex.data.network.json.onboarding.UserRegistrationResponse;
import com.renlemex.renlemex.data.network.json.user.DegreeTypesResponse;
import com.renlemex.renlemex.data.network.json.user.StudentCategoriesResponse;
import com.renlemex.renlemex.fragment.onboard.OnboardEmailVerifyFragment;
import com.renlemex.renlemex.navigator.Navigator;
import com.renlemex.renlemex.utils.EncryptionUtils;
import com.renlemex.renlemex.utils.UserUtil;
import com.renlemex.renlemex.utils.ViewUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * A single screen that serves both onboarding registration and later account editing. The mode
 * decides which OnboardingDataModel scope is used, which chrome is shown, and whether submitForm
 * ends in submitRegistration or submitUpdate. Role ids read from the data model decide which rows
 * are visible, which lists are fetched and which fields are validated.
 */
public class UniversityDetailsFragment extends Fragment {

    /**
     * Passed as the back stack tag for every SelectListFragment opened from here, so backing out
     * of a picker returns to this fragment, and onResume then collects the choice.
     */
    public final static String BACKSTACK_TAG = "_onboardUniversityDetailFragment";

    /**
     * Can be MODE_ONBOARDING or MODE_UPDATE
     */
    public final static String ARG_MODE = "_mode";

    /**
     * In this mode, we build up the user details before performing registration
     */
    public final static int MODE_ONBOARDING = 1;
    /**
     * In this mode, we update university details using the networking object
     */
    public final static int MODE_UPDATE = 2;

    /**
     * Request codes handed to SelectListFragment.createInstance and compared against
     * SelectListViewModel.requestTag in onResume. They must stay distinct, because the tag alone
     * decides which id and name pair a returned selection is written into.
     */
    private final int REQUEST_CAMPUS = 888;
    private final int REQUEST_COURSE = 777;
    private final int REQUEST_DEPARTMENT = 555;
    private final int REQUEST_CATEGORY = 999;
    private final int REQUEST_DEGREE_TYPE = 222;

    private View vStatusBarSpace;
    private Toolbar tbToolbar;
    private View vDivider;
    private EditText etEmail;
    private TextView tvGivenName;
    private EditText etGivenName;
    private TextView tvFamilyName;
    private EditText etFamilyName;
    private TextView tvCampus;
    private TextView tvSubject;
    private TextView tvSubjectLabel;
    private TextView tvDepartment;
    private TextView tvDepartmentLabel;
    private LinearLayout llCourseDates;
    private Spinner spnStudyYear;
    private Spinner spnStudyLength;
    private View vBlocker;
    private Button btnSubmit;
    private TextView tvCourseStart;
    private TextView tvEmail;
    private TextView tvEmailVerify;

    // Used when Mode = MODE_ONBOARDING ------------------------
    private NestedScrollView svContent;
    private FrameLayout flImage;
    private ImageView ivImage;
    private TextView tvOnboardTitle;
    private TextView tvDetail;
    private ImageButton ibBack;

    private TextView tvStudentCategory;
    private TextView tvStudentCategoryLabel;
    private TextView tvDegreeType;
    private TextView tvDegreeTypeLabel;

    /**
     * In onboarding mode this is scoped to the activity, so values entered on earlier onboarding
     * screens (role, gender, date of birth) are visible here. In update mode it is scoped to this
     * fragment and filled from the stored Realm user.
     */
    private OnboardingDataModel onboardingDataModel;
    /**
     * Scoped to this fragment, so the in-flight flag and the last server response survive view
     * recreation and reach the observers that setupObservers registers afresh.
     */
    private UniversityDetailsViewModel universityDetailsViewModel;
    private SystemBarViewModel systemBarViewModel;

    /**
     * Lists the worker threads fill from the network. A null entry means the list is not loaded
     * yet; the matching handle*Selection method then does nothing when tapped, and
     * performNetworking uses null to decide whether to fetch courses, campuses and departments
     * again.
     */
    private Course[] courses;
    private Campus[] campuses;
    private UserDepartment[] departments;
    private StudentCategory[] categories;
    private DegreeType[] types;

    /**
     * Built in setupSpinners. Each item is a value and label pair whose first entry of -1 marks
     * the "select" placeholder rejected by submitForm.
     */
    private SpinnerAdapter yearAdapter;
    private SpinnerAdapter lengthAdapter;

    /**
     * Stays onboarding unless the ARG_MODE argument says otherwise.
     */
    private int mode = MODE_ONBOARDING;
    /**
     * Opened in onCreateView only when missing or closed, and closed in onDestroy rather than
     * onDestroyView, so one instance serves every view this fragment creates while it stays on the
     * back stack.
     */
    private Realm realm;

    // For image parallax effect ----------
    private Handler handler;
    /**
     * Last vertical scroll offset from svContent. It is kept so the deferred first sizing of the
     * header image uses the current offset instead of assuming the top.
     */
    private int scrollY;
    /**
     * Pixel height of the parallax header, read from resources in onboarding mode only. The title
     * padding and each resize call are derived from it.
     */
    private int imageHeight;
    /**
     * Measured width of the header image, captured once after layout and passed to
     * ViewUtils.sizeParallaxImageView on every scroll.
     */
    private int imageWidthSmallest;

    private int paddingMedium;
    /**
     * Used as the left and right margin of every spinner row in SpinnerAdapter.ViewHolder.
     */
    private int paddingLarge;

    // for persistence
    private int campusId;
    /**
     * An id of 0 means nothing has been picked. onResume only pushes an id and name pair into the
     * data model when the id is above 0 and the name is non-null, so untouched pickers never
     * overwrite values loaded from the stored user.
     */
    private int courseId;
    private int departmentId;
    private int studentCategoryId;
    private int degreeTypeId;
    private String campusName;
    private String courseName;
    private String departmentName;
    private String categoryName;
    private String degreeTypeName;

    /**
     * Default shared preferences, read for the stored "_authToken" whenever a response carries
     * error code 503 and a token refresh is started.
     */
    private SharedPreferences sp;

    /**
     * Builds and binds the whole view. The order of steps matters: the mode is read, the data
     * model is chosen and, in update mode, filled from Realm. Only then do setupSpinners and
     * performNetworking run, since both read role id, year and course length from that model. Row
     * visibility follows, and observers come last.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.fragment_university_details, container, false);

        vStatusBarSpace = rootView.findViewById(R.id.vStatusBarSpace);
        tbToolbar = (Toolbar) rootView.findViewById(R.id.tbToolbar);
        vDivider = rootView.findViewById(R.id.vDivider);
        etEmail = (EditText)rootView.findViewById(R.id.etEmail);
        tvGivenName = (TextView)rootView.findViewById(R.id.tvGivenName);
        etGivenName = (EditText)rootView.findViewById(R.id.etGivenName);
        tvFamilyName = (TextView)rootView.findViewById(R.id.tvFamilyName);
        etFamilyName = (EditText)rootView.findViewById(R.id.etFamilyName);
        tvCampus = (TextView)rootView.findViewById(R.id.tvCampus);
        tvSubjectLabel = (TextView)rootView.findViewById(R.id.tvSubjectLabel);
        tvSubject = (TextView)rootView.findViewById(R.id.tvSubject);
        tvDepartmentLabel = (TextView)rootView.findViewById(R.id.tvDepartmentLabel);
        tvDepartment = (TextView)rootView.findViewById(R.id.tvDepartment);
        tvStudentCategory = (TextView) rootView.findViewById(R.id.tvStudentCategory);
        tvStudentCategoryLabel = (TextView) rootView.findViewById(R.id.tvStudentCategoryLabel);
        tvDegreeType = (TextView) rootView.findViewById(R.id.tvDegreeType);
        tvDegreeTypeLabel = (TextView) rootView.findViewById(R.id.tvDegreeTypeLabel);
        llCourseDates = (LinearLayout)rootView.findViewById(R.id.llCourseDates);
        spnStudyYear = (Spinner)rootView.findViewById(R.id.spnStudyYear);
        spnStudyLength = (Spinner)rootView.findViewById(R.id.spnStudyLength);
        vBlocker = rootView.findViewById(R.id.vBlocker);
        btnSubmit = (Button)rootView.findViewById(R.id.btnSubmit);
        svContent = (NestedScrollView) rootView.findViewById(R.id.svContent);
        flImage = (FrameLayout) rootView.findViewById(R.id.flImage);
        ivImage = (ImageView) rootView.findViewById(R.id.ivImage);
        tvOnboardTitle = (TextView) rootView.findViewById(R.id.tvOnboardTitle);
        tvDetail = (TextView) rootView.findViewById(R.id.tvDetail);
        ibBack = (ImageButton) rootView.findViewById(R.id.ibBack);
        tvCourseStart = (TextView) rootView.findViewById(R.id.tvCourseStart);
        tvEmail = (TextView) rootView.findViewById(R.id.tvEmail);
        tvEmailVerify = (TextView) rootView.findViewById(R.id.tvEmailVerify);

        // Without arguments, or without ARG_MODE in them, the default onboarding mode is kept.
        if (getArguments() != null) {
            mode = getArguments().getInt(ARG_MODE, mode);
        }

        // Activity scope lets this screen follow the status bar height the activity publishes; its
        // observer calls setupStatusBar again on each change.
        systemBarViewModel = ViewModelProviders.of(getActivity()).get(SystemBarViewModel.class);
        universityDetailsViewModel = ViewModelProviders.of(this).get(UniversityDetailsViewModel.class);

        // onCreateView can run again on the same instance when the fragment comes back from the
        // back stack. The realm is still open then and is reused rather than opened a second time.
        if(realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        // Bound to the main looper so worker threads can post showNetworkError back to the UI
        // thread, and so the header sizing can be deferred until after layout.
        handler = new Handler(Looper.getMainLooper());
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // getDimension returns pixels as a float. The cast truncates, so for example 16.5 becomes
        // 16.
        paddingMedium = (int)getResources().getDimension(R.dimen.padding_medium);
        paddingLarge = (int)getResources().getDimension(R.dimen.padding_large);

        // Only present after recreation. Courses and campuses are the only lists saved, and
        // restoring them makes performNetworking skip those two fetches.
        if(savedInstanceState != null) {
            // restore the different lists of selectables here
            Parcelable[] savedCourses = savedInstanceState.getParcelableArray("courses");
            if(savedCourses != null) {
                // getParcelableArray returns a Parcelable[], which cannot simply be cast to
                // Course[]. Arrays.copyOf with the target class builds a correctly typed array of
                // the same length.
                courses = Arrays.copyOf(savedCourses, savedCourses.length, Course[].class);
            }
            Parcelable[] savedCampuses = savedInstanceState.getParcelableArray("campuses");
            if(savedCampuses != null) {
                campuses = Arrays.copyOf(savedCampuses, savedCampuses.length, Campus[].class);
            }

            // Picker results are restored with 0 and null defaults, so onResume can push a
            // selection made before recreation into a data model that may be brand new.
            campusId = savedInstanceState.getInt("campusId", 0);
            courseId = savedInstanceState.getInt("courseId", 0);
            departmentId = savedInstanceState.getInt("departmentId", 0);
            studentCategoryId = savedInstanceState.getInt("studentCategoryId", 0);
            degreeTypeId = savedInstanceState.getInt("degreeTypeId", 0);
            campusName = savedInstanceState.getString("campusName", null);
            courseName = savedInstanceState.getString("courseName", null);
            departmentName = savedInstanceState.getString("departmentName", null);
            categoryName = savedInstanceState.getString("categoryName", null);
            degreeTypeName = savedInstanceState.getString("degreeTypeName", null);
        }

        // Onboarding layout: the toolbar chrome is hidden, a parallax header image is shown, and
        // the title gets top padding of 0.8 of the image height, for example 160 px for a 200 px
        // image, so its text starts inside the lower part of the header.
        if(mode == MODE_ONBOARDING) {
            // is onboarding, so get shared viewmodel
            onboardingDataModel = ViewModelProviders.of(getActivity()).get(OnboardingDataModel.class);

            // don't need status bar stuff here as it's handled differently
            vStatusBarSpace.setVisibility(View.GONE);
            tbToolbar.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
            tvEmailVerify.setVisibility(View.GONE);

            // show the image and onboarding title
            imageHeight = (int)getResources().getDimension(R.dimen.common_paralax_header_image_height);
            // Glide loads the header drawable off the main thread and sets it into ivImage when
            // ready.
            Glide.with(getContext()).load(R.drawable.bg_onboarding_header_1_yellow).into(ivImage);
            // post a runnable so we can get the width of the image view
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This runs after the current main-thread work, by which time the view has
                    // normally been measured. Reading the width directly in onCreateView would
                    // give 0.
                    imageWidthSmallest = ivImage.getMeasuredWidth();
                    ViewUtils.sizeParallaxImageView(ivImage, imageHeight, scrollY, imageWidthSmallest, null);
                }
            });

            // listen for scroll changes to move the parallax image
            svContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView nestedScrollView, int i, int i2, int i3, int i4) {
                    // The second of the four int arguments is the new vertical scroll position. It
                    // is stored for later and passed straight into the resize.
                    scrollY = i2;
                    ViewUtils.sizeParallaxImageView(ivImage, imageHeight, i2, imageWidthSmallest, null);
                }
            });

            // move the onboard title below the image
            tvOnboardTitle.setPadding(0, (int)(imageHeight * 0.8f), 0, 0);

            // make the back button exit
            ibBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });

            // change the text on the button
            btnSubmit.setText(R.string.onboarding_university_detail_register);
        } else {
            // we're editing. Need a toolbar
            onboardingDataModel = ViewModelProviders.of(this).get(OnboardingDataModel.class);
            // Edit layout: the data model is scoped to this fragment, so edits here do not touch
            // any activity-level onboarding data. The toolbar's navigation icon acts as back.
            tbToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
            // The email cannot be edited here, and submitUpdate does not send it.
            etEmail.setEnabled(false);

            // hide the image and onboarding toolbar, make the button say "Update"
            flImage.setVisibility(View.GONE);
            tvOnboardTitle.setVisibility(View.GONE);
            tvDetail.setVisibility(View.GONE);
            ibBack.setVisibility(View.GONE);
            // The same grey is applied to the toolbar and the status bar spacer so they read as
            // one band above the divider.
            int c = getResources().getColor(R.color.greyBackground);
            tbToolbar.setBackgroundColor(c);
            vStatusBarSpace.setBackgroundColor(c);
            vDivider.setVisibility(View.VISIBLE);
            btnSubmit.setText(R.string.generic_update);

            // fill the view model from the stored user
            User user = realm.where(User.class).findFirst();
            // With no stored user the model keeps its defaults, so the role-based visibility below
            // falls through to whichever branches those defaults match.
            if(user != null) {
                onboardingDataModel.setUserRoleTypeId(user.getRoleId());
                onboardingDataModel.setUniversityEmail(user.getEmail());
                onboardingDataModel.setGivenName(user.getFirstName());
                onboardingDataModel.setFamilyName(user.getLastName());
                onboardingDataModel.setYearOfStudy(user.getCourseStartYear());
                onboardingDataModel.setCourseLength(user.getCourseLength());
                onboardingDataModel.setCourseId(user.getUserCourseId());
                // setValue stores the name immediately. The observers registered later in
                // setupObservers receive this current value as soon as they become active.
                onboardingDataModel.getCourseName().setValue(user.getCourseName());
                onboardingDataModel.setCampusId(user.getCampusId());
                onboardingDataModel.getCampusName().setValue(user.getCampusName());
                onboardingDataModel.departmentId = user.getDepartmentId();
                onboardingDataModel.departmentName.setValue(user.getDepartmentName());
                onboardingDataModel.setStudentCategoryId(user.getStudentCategoryId());
                onboardingDataModel.getCategoryName().setValue(user.getStudentCategoryName());
                onboardingDataModel.setDegreeTypeId(user.getDegreeTypeId());
                onboardingDataModel.getDegreeTypeName().setValue(user.getDegreeTypeName());

                // The verify prompt and the error outline on the email field appear only for users
                // whose email is not validated and whose role id is not 4.
                if(user.isEmailValidated() || user.getRoleId() == 4) {
                    tvEmailVerify.setVisibility(View.GONE);
                } else {
                    etEmail.setBackgroundResource(R.drawable.bg_pill_text_outline_error);
                    tvEmailVerify.setVisibility(View.VISIBLE);
                }
            }
        }

        // This must follow the model fill above, because it preselects the spinners from the
        // model's year of study and course length.
        setupSpinners();

        performNetworking();
        setupStatusBar();

        // Observers are tied to the fragment rather than to its view, so re-running onCreateView
        // would stack duplicates. Removing first keeps exactly one observer from this fragment.
        systemBarViewModel.statusBarHeight.removeObservers(this);
        systemBarViewModel.statusBarHeight.observe(this, new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                setupStatusBar();
            }
        });

        // populate any values from the view model ------------------
        // populate email
        if(onboardingDataModel.getUniversityEmail() != null) {
            // A null email leaves the field empty instead of showing the text "null".
            etEmail.setText(onboardingDataModel.getUniversityEmail());
        }

        // given and family name fields
        if(onboardingDataModel.getUserRoleTypeId() == 2 && mode == MODE_ONBOARDING) {
            // The editable name fields appear only for role id 2 during onboarding. In every other
            // case submitForm keeps the names already held in the model.
            tvGivenName.setVisibility(View.VISIBLE);
            etGivenName.setVisibility(View.VISIBLE);
            tvFamilyName.setVisibility(View.VISIBLE);
            etFamilyName.setVisibility(View.VISIBLE);
        } else {
            tvGivenName.setVisibility(View.GONE);
            etGivenName.setVisibility(View.GONE);
            tvFamilyName.setVisibility(View.GONE);
            etFamilyName.setVisibility(View.GONE);
        }

        // role 4: no email, course start label
        if(onboardingDataModel.getUserRoleTypeId() == 4) {
            // Role id 4 hides the email inputs and the detail text and uses the "course starts"
            // label. submitForm then skips email validation because it only checks a visible
            // field.
            tvDetail.setVisibility(View.GONE);
            tvCourseStart.setText(R.string.onboarding_university_detail_course_starts);
            tvEmail.setVisibility(View.GONE);
            etEmail.setVisibility(View.GONE);
            tvEmailVerify.setVisibility(View.GONE);
        }

        // course / subject ----------------------------------------------------------------
        if(onboardingDataModel.getUserRoleTypeId() == 1 || onboardingDataModel.getUserRoleTypeId() == 3 || onboardingDataModel.getUserRoleTypeId() == 4) {
            // The course row is shown for role ids 1, 3 and 4, the same set that performNetworking
            // fetches courses for, and the click opens the course picker.
            tvSubjectLabel.setVisibility(View.VISIBLE);
            tvSubject.setVisibility(View.VISIBLE);

            if(onboardingDataModel.getCourseName().getValue() != null) {
                tvSubject.setText(onboardingDataModel.getCourseName().getValue());
            }
            tvSubject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleCourseSelection();
                }
            });
        } else {
            tvSubjectLabel.setVisibility(View.GONE);
            tvSubject.setVisibility(View.GONE);
        }

        // student category and degree type --------------------------------------------------------------
        if(onboardingDataModel.getUserRoleTypeId() == 1 || onboardingDataModel.getUserRoleTypeId() == 3 || onboardingDataModel.getUserRoleTypeId() == 4) {
            // Course dates, degree type and student category share the 1, 3 and 4 role set, which
            // matches the fields submitForm validates for those roles.
            llCourseDates.setVisibility(View.VISIBLE);
            tvDegreeType.setVisibility(View.VISIBLE);
            tvDegreeTypeLabel.setVisibility(View.VISIBLE);
            tvStudentCategory.setVisibility(View.VISIBLE);
            tvStudentCategoryLabel.setVisibility(View.VISIBLE);
        } else {
            llCourseDates.setVisibility(View.GONE);
            tvDegreeType.setVisibility(View.GONE);
            tvDegreeTypeLabel.setVisibility(View.GONE);
            tvStudentCategory.setVisibility(View.GONE);
            tvStudentCategoryLabel.setVisibility(View.GONE);
        }

        // department  --------------------------------------------------------------
        if (onboardingDataModel.getUserRoleTypeId() == 2 || onboardingDataModel.getUserRoleTypeId() == 3) {
            // The department row is shown only for role ids 2 and 3. A name already in the model
            // is shown straight away, before any picker result arrives.
            tvDepartmentLabel.setVisibility(View.VISIBLE);
            tvDepartment.setVisibility(View.VISIBLE);

            if (onboardingDataModel.departmentName.getValue() != null) {
                tvDepartment.setText(onboardingDataModel.departmentName.getValue());
            }

            tvDepartment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleDepartmentSelection();
                }
            });
        } else {
            tvDepartmentLabel.setVisibility(View.GONE);
            tvDepartment.setVisibility(View.GONE);
        }

        // campus  --------------------------------------------------------------
        if (onboardingDataModel.getCampusName().getValue() != null) {
            // The campus row has no role condition; every role sees it and can pick from it.
            tvCampus.setText(onboardingDataModel.getCampusName().getValue());
        }

        tvCampus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleCampusSelection();
            }
        });

        // These listeners are set for every role. When the rows are hidden the views are GONE and
        // cannot be tapped.
        tvStudentCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleStudentCategorySelection();
            }
        });

        tvDegreeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleDegreeTypeSelection();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        // This runs last so each observer's first delivery finds every view already bound and
        // every row's visibility set.
        setupObservers();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreateView. The async transactions use their own Realm
        // passed to execute, not this one.
        realm.close();
    }

    @Override
    public void onPause() {
        // This screen draws its own status bar space, so the activity's spacer is restored when
        // leaving and hidden again in onResume.
        super.onPause();
        ((MainActivity)getActivity()).showStatusBarSpacer();
    }

    @Override
    public void onResume() {
        // Besides the status bar setup, this is where picker results arrive. Coming back from
        // SelectListFragment resumes this fragment, and the shared SelectListViewModel holds the
        // request code and the chosen item.
        super.onResume();
        ((MainActivity)getActivity()).hideStatusBarSpacer();
        ((MainActivity)getActivity()).setStatusBarColour(getResources().getColor(android.R.color.transparent), true);

        // obtain result from select list and store locally
        SelectListFragment.SelectListViewModel m = ViewModelProviders.of(getActivity()).get(SelectListFragment.SelectListViewModel.class);
        // A null tag means no picker has reported yet. The comparisons below unbox the tag against
        // each request code, so only the matching pair is overwritten.
        if(m.requestTag.getValue() != null) {
            if (m.requestTag.getValue() == REQUEST_CAMPUS) {
                if (m.selectedItem.getValue() != null) {
                    SelectListFragment.Selectable c = m.selectedItem.getValue();
                    campusId = c.getId();
                    campusName = c.getLabel();
                }
            } else if (m.requestTag.getValue() == REQUEST_COURSE) {
                if (m.selectedItem.getValue() != null) {
                    SelectListFragment.Selectable c = m.selectedItem.getValue();
                    courseId = c.getId();
                    courseName = c.getLabel();
                }
            } else if (m.requestTag.getValue() == REQUEST_DEPARTMENT) {
                if (m.selectedItem.getValue() != null) {
                    SelectListFragment.Selectable selectable = m.selectedItem.getValue();
                    departmentId = selectable.getId();
                    departmentName = selectable.getLabel();
                }
            } else if (m.requestTag.getValue() == REQUEST_CATEGORY) {
                if (m.selectedItem.getValue() != null) {
                    SelectListFragment.Selectable selectable = m.selectedItem.getValue();
                    studentCategoryId = selectable.getId();
                    categoryName = selectable.getLabel();
                }
            } else if (m.requestTag.getValue() == REQUEST_DEGREE_TYPE) {
                if (m.selectedItem.getValue() != null) {
                    SelectListFragment.Selectable selectable = m.selectedItem.getValue();
                    degreeTypeId = selectable.getId();
                    degreeTypeName = selectable.getLabel();
                }
            }
        }

        // campus select
        if(campusId > 0 && campusName != null) {
            // postValue delivers on a later main-loop pass. Every id and name pair with a positive
            // id is re-pushed on each resume, which also restores restored-state selections into a
            // fresh fragment-scoped model.
            onboardingDataModel.setCampusId(campusId);
            onboardingDataModel.getCampusName().postValue(campusName);
        }

        // course select
        if(courseId > 0 && courseName != null) {
            onboardingDataModel.setCourseId(courseId);
            onboardingDataModel.getCourseName().postValue(courseName);
        }

        if(departmentId > 0 && departmentName != null) {
            onboardingDataModel.departmentId = departmentId;
            onboardingDataModel.departmentName.postValue(departmentName);
        }

        if(studentCategoryId > 0 && categoryName != null) {
            onboardingDataModel.setStudentCategoryId(studentCategoryId);
            onboardingDataModel.getCategoryName().postValue(categoryName);
        }

        if(degreeTypeId > 0 && degreeTypeName != null) {
            onboardingDataModel.setDegreeTypeId(degreeTypeId);
            onboardingDataModel.getDegreeTypeName().postValue(degreeTypeName);
        }

        // Logs the LiveData object itself rather than its value.
        Log.d("UNI_DETAIL", "onboarding.getDegreeTypeName: " + onboardingDataModel.getDegreeTypeName());

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only courses and campuses are saved as arrays. Departments are fetched again because
        // they come back null, while categories and degree types are fetched on every
        // performNetworking call for roles 1, 3 and 4.
        super.onSaveInstanceState(outState);
        // save various lists of selectables here
        outState.putParcelableArray("courses", courses);
        outState.putParcelableArray("campuses", campuses);

        outState.putInt("campusId", campusId);
        outState.putInt("courseId", courseId);
        outState.putInt("departmentId", departmentId);
        outState.putInt("studentCategoryId", studentCategoryId);
        outState.putInt("degreeTypeId", degreeTypeId);
        outState.putString("campusName", campusName);
        outState.putString("courseName", courseName);
        outState.putString("departmentName", departmentName);
        outState.putString("categoryName", categoryName);
        outState.putString("degreeTypeName", degreeTypeName);
    }

    /**
     * Maps each loaded degree type to a Selectable holding its id and name, then opens the picker
     * tagged REQUEST_DEGREE_TYPE. Before the list has loaded, a tap does nothing and the user must
     * wait or retry.
     */
    private void handleDegreeTypeSelection() {
        if(types != null) {
            SelectListFragment.Selectable[] selections = new SelectListFragment.Selectable[types.length];
            DegreeType current;
            for(int i = 0; i < types.length; i ++) {
                current = types[i];
                selections[i] = new SelectListFragment.Selectable(current.getId(), current.getName());
            }

            SelectListFragment fragment = SelectListFragment.createInstance(REQUEST_DEGREE_TYPE, "Select Degree Type", selections);
            Navigator.Builder(getActivity()).setFragment(fragment)
                    .setBackstackTag(BACKSTACK_TAG)
                    .setTransitionPreset(1)
                    .navigate();
        }
    }

    /**
     * Same picker flow as degree types, for student categories under REQUEST_CATEGORY. The chosen
     * id ends up in onboardingDataModel via onResume and is checked by submitForm.
     */
    private void handleStudentCategorySelection() {
        if(categories != null) {
            SelectListFragment.Selectable[] selections = new SelectListFragment.Selectable[categories.length];
            StudentCategory current;
            for(int i = 0; i < categories.length; i ++) {
                current = categories[i];
                selections[i] = new SelectListFragment.Selectable(current.getId(), current.getName());
            }

            SelectListFragment fragment = SelectListFragment.createInstance(REQUEST_CATEGORY, "Select Student Category", selections);
            Navigator.Builder(getActivity()).setFragment(fragment)
                    .setBackstackTag(BACKSTACK_TAG)
                    .setTransitionPreset(1)
                    .navigate();
        }
    }

    /**
     * Department picker under REQUEST_DEPARTMENT, with a localised title. It only has data once
     * getDepartmentFromNetwork has filled the array.
     */
    private void handleDepartmentSelection() {
        if(departments != null) {
            SelectListFragment.Selectable[] selections = new SelectListFragment.Selectable[departments.length];
            UserDepartment current;
            for(int i = 0; i < departments.length; i ++) {
                current = departments[i];
                selections[i] = new SelectListFragment.Selectable(current.getId(), current.getName());
            }

            SelectListFragment fragment = SelectListFragment.createInstance(REQUEST_DEPARTMENT, getString(R.string.onboarding_select_department), selections);
            Navigator.Builder(getActivity()).setFragment(fragment)
                    .setBackstackTag(BACKSTACK_TAG)
                    .setTransitionPreset(1)
                    .navigate();
        }
    }

    /**
     * Campus picker under REQUEST_CAMPUS. The campus list may come from saved instance state
     * rather than from the network.
     */
    private void handleCampusSelection() {
        if(campuses != null) {
            SelectListFragment.Selectable[] selections = new SelectListFragment.Selectable[campuses.length];
            Campus current;
            for(int i = 0; i < campuses.length; i ++) {
                current = campuses[i];
                selections[i] = new SelectListFragment.Selectable(current.getId(), current.getName());
            }

            SelectListFragment fragment = SelectListFragment.createInstance(REQUEST_CAMPUS, "Select Campus or College", selections);
            Navigator.Builder(getActivity()).setFragment(fragment)
                    .setBackstackTag(BACKSTACK_TAG)
                    .setTransitionPreset(1)
                    .navigate();
        }
    }

    /**
     * Course picker under REQUEST_COURSE. Item order in the picker follows the order returned by
     * the server.
     */
    private void handleCourseSelection() {
        if(courses != null) {
            SelectListFragment.Selectable[] selections = new SelectListFragment.Selectable[courses.length];
            Course current;
            for(int i = 0; i < courses.length; i ++) {
                current = courses[i];
                selections[i] = new SelectListFragment.Selectable(current.getId(), current.getName());
            }

            SelectListFragment fragment = SelectListFragment.createInstance(REQUEST_COURSE, getString(R.string.onboarding_select_course), selections);
            Navigator.Builder(getActivity()).setFragment(fragment)
                    .setBackstackTag(BACKSTACK_TAG)
                    .setTransitionPreset(1)
                    .navigate();
        }
    }

    /**
     * Fills both spinners and preselects stored values. Position 0 of each is a "select"
     * placeholder valued -1. The year list starts at the current year Y and takes 9 steps: for
     * role id 4 it runs Y, Y+1 … Y+8, and for other roles Y, Y-1 … Y-8. A stored year of Y-2
     * matches at loop index 2, so adapter position 3 is selected.
     */
    private void setupSpinners() {
        Calendar c = Calendar.getInstance();

        List<Pair<Integer, String>> data;
        List<Pair<Integer, String>> lengthData;
        int pos = -1;
        int lpos = -1;

        // data for study year - populate with 9
        data = new ArrayList<>();
        data.add(new Pair<Integer, String>(-1, getString(R.string.generic_select)));
        for(int i = 0; i < 9; i ++) {
            // Reads the year after the previous step's add, so each pass yields the next year in
            // the chosen direction.
            int year = c.get(Calendar.YEAR);

            data.add(new Pair<Integer, String>(year, String.valueOf(year)));
            // When no year matches, for example an unset value, pos stays -1 and the placeholder
            // remains selected.
            if(onboardingDataModel.getYearOfStudy() == year) {
                pos = i;
            }

            if(onboardingDataModel.getUserRoleTypeId() == 4) {
                // role 4 lists years going forward
                c.add(Calendar.YEAR, 1);
            } else {
                // other roles list years going backwards
                c.add(Calendar.YEAR, -1);
            }
        }

        yearAdapter = new SpinnerAdapter(data);
        spnStudyYear.setAdapter(yearAdapter);
        if(pos >= 0) {
            spnStudyYear.setSelection(pos + 1);
        }

        // data for study length...
        lengthData = new ArrayList<>();
        lengthData.add(new Pair<Integer, String>(-1, getString(R.string.generic_select)));
        for(int i = 1; i<=7; i++) {
            // The plural resource receives i both as the quantity and as the format argument, so
            // the entries read as 1 year through 7 years.
            lengthData.add(new Pair<Integer, String>(i, getContext().getResources().getQuantityString(R.plurals.time_year, i, i)));

            if(onboardingDataModel.getCourseLength() == i) {
                // Lengths 1 to 7 sit at adapter positions 1 to 7 behind the placeholder, so the
                // loop value is also the position: a stored length of 3 selects position 3.
                lpos = i;
            }
        }

        lengthAdapter = new SpinnerAdapter(lengthData);
        spnStudyLength.setAdapter(lengthAdapter);
        if(lpos >= 0) {
            spnStudyLength.setSelection(lpos);
        }
    }

    /**
     * Starts one worker thread per needed list; they run concurrently and each may raise its own
     * error snackbar. Courses, campuses and departments are skipped when already held. Also called
     * from the retry action of showNetworkError, which then refetches whatever is still missing.
     */
    private void performNetworking() {
        // only load courses, student categories and degree types for roles 1, 3 and 4 ------------------------------------------------
        if(onboardingDataModel.getUserRoleTypeId() == 1 || onboardingDataModel.getUserRoleTypeId() == 3 || onboardingDataModel.getUserRoleTypeId() == 4) {
            if (courses == null) {
                getCoursesFromNetwork();
            }

            getStudentCategoryFromNetwork();

            getDegreeTypeFromNetwork();
        }

        // campuses are required by all roles ------------------------------------------------
        if(campuses == null) {
            getCampusesFromNetwork();
        }

        // departments only for roles 2, 3 and 4 ------------------------------------------------
        if(onboardingDataModel.getUserRoleTypeId() == 2 || onboardingDataModel.getUserRoleTypeId() == 3 || onboardingDataModel.getUserRoleTypeId() == 4) {
            if(departments == null) {
                getDepartmentFromNetwork();
            }
        }
    }

    /**
     * In update mode the spacer view takes the status bar height, and is hidden when the height is
     * 0. In onboarding mode the back button's top margin becomes padding_medium plus the height,
     * for example 16 + 24 = 40 px, so it sits below the bar.
     */
    private void setupStatusBar() {
        int statusBarHeight = ((MainActivity)getActivity()).getStatusBarHeight();

        if(mode == MODE_UPDATE) {
            if (statusBarHeight > 0) {
                vStatusBarSpace.getLayoutParams().height = statusBarHeight;
                vStatusBarSpace.setVisibility(View.VISIBLE);
            } else {
                vStatusBarSpace.setVisibility(View.GONE);
            }
        } else {
            ConstraintLayout.LayoutParams  lp = (ConstraintLayout.LayoutParams )ibBack.getLayoutParams();
            lp.topMargin = (int)(getResources().getDimension(R.dimen.padding_medium) + statusBarHeight);
            ibBack.setLayoutParams(lp);
        }

    }

    /**
     * Wires LiveData to the UI: the in-flight flag drives the blocker, the two response streams
     * finish registration or update, and the five name streams fill the picker labels. Each
     * observer is removed before being added again, for the same duplicate reason as in
     * onCreateView.
     */
    private void setupObservers() {
        // show blocking view when there is a network request happening
        universityDetailsViewModel.networkInFlight.removeObservers(this);
        // vBlocker covers the form while a submission is running so it cannot be changed or
        // resubmitted. A null value leaves the blocker as it is.
        universityDetailsViewModel.networkInFlight.observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean != null) {
                    if(aBoolean) {
                        vBlocker.setVisibility(View.VISIBLE);
                    } else {
                        vBlocker.setVisibility(View.GONE);
                    }
                }
            }
        });

        // handle registration response
        universityDetailsViewModel.registerResponse.removeObservers(this);
        // Handles the registration result. It clears the in-flight flag, stores the verification
        // token, timestamp, support email and optionally the encrypted auth tokens, then writes
        // the user to Realm and navigates. On error code 503 it refreshes the token and resubmits.
        universityDetailsViewModel.registerResponse.observe(this, new androidx.lifecycle.Observer<UserRegistrationResponse>() {
            @Override
            public void onChanged(final UserRegistrationResponse userRegistrationResponse) {
                boolean inFlight = universityDetailsViewModel.networkInFlight.getValue();
                universityDetailsViewModel.networkInFlight.setValue(false);
                if(userRegistrationResponse != null) {
                    if(userRegistrationResponse.isSuccess()) {
                        if(userRegistrationResponse.getData() != null) {
                            final UserRegistrationResponse.UserRegistrationData data = userRegistrationResponse.getData();
                            // The editor gathers the edits, and the auth branch below may add
                            // more; nothing is written until apply.
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext())
                                    .edit()
                                    .putString("_onboardingEmailVerificationToken", data.getPreAuthToken())
                                    .putLong("_onboardingEmailVerificationLastSentDate", System.currentTimeMillis())
                                    .putString("_supportEmailAddress", data.getSupportEmail());

                            if(data.getAuth() != null) {
                                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
                                // Each token is encrypted through EncryptionUtils with its own
                                // pair of name arguments and the preferences, and the flags record
                                // that encrypted tokens and a created user now exist.
                                editor.putString("_authToken", EncryptionUtils.encryptAuthToken(data.getAuth().getAuthToken(), "tokenKey", "_encryptionIv", sp));
                                editor.putString("_refreshToken", EncryptionUtils.encryptAuthToken(data.getAuth().getRefreshToken(), "refreshKey", "_refreshEncryptionIv", sp));
                                editor.putBoolean("_authTokenEncrypted", true);
                                editor.putBoolean("_onboardingUserCreated", true);
                            }

                            if(!data.getConfig().isShowTutorial()) {
                                // should NOT show tutorial. Mark as seen
                                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("_tutorialSeen", true).commit();
                            }

                            // apply writes the gathered edits asynchronously.
                            editor.apply();

                            if(data.getUser() != null) {
                                // The transaction runs on a background Realm passed into execute,
                                // replacing the stored user and registration data. Navigation
                                // waits for OnSuccess so the next screen finds the new user.
                                realm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        UserUtil.replaceUser(getContext(), realm, data.getUser());
                                        UserUtil.replaceRegistrationData(realm, data);
                                    }
                                }, new Realm.Transaction.OnSuccess() {
                                    @Override
                                    public void onSuccess() {
                                        // With an auth token the user goes straight to the
                                        // activity's starting screen. With no auth block, email
                                        // verification comes next, and the back stack is popped to
                                        // the given tag first.
                                        if(data.getAuth() != null) {
                                            if(data.getAuth().getAuthToken() != null) {
                                                ((MainActivity)getActivity()).navigateToStartingScreen();
                                            }
                                        } else {
                                            Navigator.Builder(getActivity()).setFragment(new OnboardEmailVerifyFragment())
                                                    .setTransitionPreset(1)
                                                    .setPopBackstackTo("__VOIDITALL__")
                                                    .navigate();
                                        }

                                    }
                                }, new Realm.Transaction.OnError() {
                                    @Override
                                    public void onError(Throwable error) {
                                        error.printStackTrace();
                                        // A Snackbar duration of 0 equals Snackbar.LENGTH_LONG.
                                        Snackbar.make(getView(), "Realm Error", 0).show();
                                    }
                                });
                            }
                        }
                    } else {
                        // Error code 503 is treated as an expired session. The activity refreshes
                        // the token using the stored "_authToken", or "" when absent, then reruns
                        // submitRegistration, which raises the in-flight flag again.
                        if (userRegistrationResponse.getError().getCode() == 503) {
                            String token = sp.getString("_authToken", "");
                            if(isAdded()) {
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        submitRegistration();
                                    }
                                });
                            }
                        } else if(userRegistrationResponse.getError() != null) {
                            showError(userRegistrationResponse.getError().getDesc());
                        }
                    }
                    // Resetting to null stops a later observer from replaying this response. The
                    // null triggers this observer again, but the in-flight flag is already false,
                    // so no error dialog appears.
                    universityDetailsViewModel.registerResponse.setValue(null);
                } else {
                    // if a networking op was in flight, show an error
                    if(inFlight) {
                        vBlocker.setVisibility(View.GONE);
                        showError(getString(R.string.error_generic_unknown));
                    }
                }
            }
        });

        // handle account update response
        universityDetailsViewModel.updateResponse.removeObservers(this);
        universityDetailsViewModel.updateResponse.observe(this, new androidx.lifecycle.Observer<UserRegistrationResponse>() {
            @Override
            public void onChanged(final UserRegistrationResponse userRegistrationResponse) {
                // Boolean.TRUE.equals treats a never-set flag as false instead of failing on
                // unboxing.
                final boolean inFlight = Boolean.TRUE.equals(universityDetailsViewModel.networkInFlight.getValue());
                // Cleared on every response including null, so the blocker always comes
                // down.
                universityDetailsViewModel.networkInFlight.setValue(false);
                if(userRegistrationResponse != null) {
                    if(userRegistrationResponse.isSuccess()) {
                        if(userRegistrationResponse.getData() != null && userRegistrationResponse.getData().getUser() != null) {
                            // update realm
                            realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // copyToRealmOrUpdate replaces the stored user that has the
                                    // same primary key with the server's copy.
                                    realm.copyToRealmOrUpdate(userRegistrationResponse.getData().getUser());
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // After the write the fragment builder pops back to the given
                                    // tag, leaving this edit screen.
                                    Navigator.createFragmentBuilder(getParentFragment(), getActivity())
                                            .setPopBackstackTo("__VOIDITALL__")
                                            .navigate();
                                }
                            });
                        }
                    } else {
                        // Same 503 refresh-and-retry as registration, but the retry reruns
                        // submitUpdate.
                        if(userRegistrationResponse.getError().getCode() == 503) {
                            String token = sp.getString("_authToken", "");
                            if(isAdded()) {
                                ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                    @Override
                                    public void run() {
                                        submitUpdate();
                                    }
                                });
                            }
                        } else if(userRegistrationResponse.getError() != null) {
                            showError(userRegistrationResponse.getError().getDesc());
                        }
                    }
                    // Cleared for the same replay reason as registerResponse. The follow-up null
                    // delivery sees inFlight false and shows nothing.
                    universityDetailsViewModel.updateResponse.setValue(null);
                } else if(inFlight) {
                    // show error message
                    showError(getString(R.string.error_generic_unknown));
                }
            }
        });

        // course name selected changed
        onboardingDataModel.getCourseName().removeObservers(this);
        // Null values are skipped, so a label keeps its last text rather than being blanked.
        onboardingDataModel.getCourseName().observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s != null) {
                    tvSubject.setText(s);
                }
            }
        });

        // campus name changed
        onboardingDataModel.getCampusName().removeObservers(this);
        onboardingDataModel.getCampusName().observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s != null) {
                    tvCampus.setText(s);
                }
            }
        });

        // department changed
        onboardingDataModel.departmentName.removeObservers(this);
        onboardingDataModel.departmentName.observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s != null) {
                    tvDepartment.setText(s);
                }
            }
        });

        // Fed by onResume after a category pick, or by the model fill in update mode.
        onboardingDataModel.getCategoryName().removeObservers(this);
        onboardingDataModel.getCategoryName().observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s != null) {
                    Log.d("UNI_DETAILS", "Category Name changed: " + s);
                    tvStudentCategory.setText(s);
                }
            }
        });

        // Same label update for the degree type row, with a debug log of each change.
        onboardingDataModel.getDegreeTypeName().removeObservers(this);
        onboardingDataModel.getDegreeTypeName().observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(s != null) {
                    Log.d("UNI_DETAILS", "Degree Type changed: " + s);
                    tvDegreeType.setText(s);
                }
            }
        });

    }

    /**
     * Modal dialog with the generic error title; OK only dismisses it, and the form stays as it
     * was.
     */
    private void showError(String message) {
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.generic_error))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }

    /**
     * Long snackbar whose Retry action reruns performNetworking. For roles 1, 3 and 4 that fetches
     * categories and degree types again, even if they already loaded.
     */
    private void showNetworkError() {
        final Snackbar snackbar = Snackbar.make(getView(), R.string.error_generic_short, 0);
        snackbar.setAction(R.string.error_retry, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
                performNetworking();
            }
        });
        snackbar.show();
    }

    //------------------------------------------------------------------------------------------
    // Networking

    private void getCoursesFromNetwork() {
        // Fetches courses with a blocking call on its own thread. A detached fragment, where
        // getActivity is null, ends the attempt quietly. error starts true and is cleared only by
        // data or by the 503 refresh path, so a null response, success without data, or any other
        // error code shows the retry snackbar.
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                final MainActivity activity = (MainActivity)getActivity();
                if(activity == null) {
                    return;
                }
                final CoursesResponse coursesResponse = activity.getNetworking().getCourses();
                if(isAdded()) {
                    boolean error = true;
                    if (coursesResponse != null) {
                        if (coursesResponse.isSuccess()) {
                            if (coursesResponse.getData() != null) {
                                // Written from the worker thread and read on the main thread when
                                // the course row is tapped.
                                courses = coursesResponse.getData().getCourses();
                                error = false;
                            }
                        } else {
                            // On 503 the activity refreshes the token, and the callback starts a
                            // new fetch thread.
                            if (coursesResponse.getError().getCode() == 503) {
                                String token = sp.getString("_authToken", "");
                                if (isAdded()) {
                                    ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                        @Override
                                        public void run() {
                                            getCoursesFromNetwork();
                                        }
                                    });
                                }
                                // A refresh is underway, so no error snackbar is shown alongside
                                // it.
                                error = false;
                            }
                        }
                    }

                    if (error) {
                        // Snackbars must be created on the main thread, hence the post through the
                        // main-looper handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showNetworkError();
                            }
                        });
                    }
                }
            }
        };

        new Thread(r, "COURSES_THREAD").start();

    }

    /**
     * Same fetch pattern as courses, filling departments and retrying through the token refresh on
     * 503.
     */
    private void getDepartmentFromNetwork() {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                final MainActivity activity = (MainActivity)getActivity();
                if(activity == null) {
                    return;
                }
                final DepartmentsResponse departmentsResponse = activity.getNetworking().getDepartments();
                if(isAdded()) {
                    boolean error = true;
                    if (departmentsResponse != null) {
                        if (departmentsResponse.isSuccess()) {
                            if (departmentsResponse.getData() != null) {
                                departments = departmentsResponse.getData().getDepartments();
                                error = false;
                            }
                        } else {
                            if (departmentsResponse.getError().getCode() == 503) {
                                String token = sp.getString("_authToken", "");
                                if (isAdded()) {
                                    ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                        @Override
                                        public void run() {
                                            getDepartmentFromNetwork();
                                        }
                                    });
                                }
                                error = false;
                            }
                        }
                    }

                    if (error) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showNetworkError();
                            }
                        });
                    }
                }
            }
        };

        new Thread(r, "COURSES_THREAD").start();
    }

    /**
     * Same fetch pattern for campuses. Every role reaches this, but only when the campus list is
     * still null.
     */
    private void getCampusesFromNetwork() {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                final MainActivity activity = (MainActivity)getActivity();
                if(activity == null) {
                    return;
                }
                final CampusesResponse campusesResponse = activity.getNetworking().getCampuses();
                if(isAdded()) {
                    boolean error = true;
                    if (campusesResponse != null) {
                        if (campusesResponse.isSuccess()) {
                            if (campusesResponse.getData() != null) {
                                campuses = campusesResponse.getData().getCampuses();
                                error = false;
                            }
                        } else {
                            if (campusesResponse.getError().getCode() == 503) {
                                String token = sp.getString("_authToken", "");
                                if (isAdded()) {
                                    ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                        @Override
                                        public void run() {
                                            getCampusesFromNetwork();
                                        }
                                    });
                                }
                                error = false;
                            }
                        }
                    }

                    if (error) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showNetworkError();
                            }
                        });
                    }
                }
            }
        };

        new Thread(r, "CAMPUSES_THREAD").start();
    }

    /**
     * Same fetch pattern for student categories. On success it takes the categories straight from
     * getData.
     */
    private void getStudentCategoryFromNetwork() {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                final MainActivity activity = (MainActivity)getActivity();
                if(activity == null) {
                    return;
                }
                final StudentCategoriesResponse categoriesResponse = activity.getNetworking().getStudentCategories();
                if(isAdded()) {
                    boolean error = true;
                    if (categoriesResponse != null) {
                        if (categoriesResponse.isSuccess()) {
                            categories = categoriesResponse.getData().getCategories();
                            error = false;
                        } else {
                            if (categoriesResponse.getError().getCode() == 503) {
                                String token = sp.getString("_authToken", "");
                                if (isAdded()) {
                                    ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                        @Override
                                        public void run() {
                                            getStudentCategoryFromNetwork();
                                        }
                                    });
                                }
                                error = false;
                            }
                        }
                    }

                    if (error) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showNetworkError();
                            }
                        });
                    }
                }
            }
        };

        new Thread(r, "STUDENT_CATEGORY_THREAD").start();
    }

    /**
     * Same fetch pattern for degree types, filling the array that handleDegreeTypeSelection reads.
     */
    private void getDegreeTypeFromNetwork() {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                final MainActivity activity = (MainActivity)getActivity();
                if(activity == null) {
                    return;
                }
                final DegreeTypesResponse degreeTypesResponse = activity.getNetworking().getDegreeTypes();
                if(isAdded()) {
                    boolean error = true;
                    if (degreeTypesResponse != null) {
                        if (degreeTypesResponse.isSuccess()) {
                            types = degreeTypesResponse.getData().getTypes();
                            error = false;
                        } else {
                            if (degreeTypesResponse.getError().getCode() == 503) {
                                String token = sp.getString("_authToken", "");
                                if (isAdded()) {
                                    ((MainActivity) getActivity()).handleRefreshTokenRequest(token, false, new Runnable() {
                                        @Override
                                        public void run() {
                                            getDegreeTypeFromNetwork();
                                        }
                                    });
                                }
                                error = false;
                            }
                        }
                    }

                    if (error) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showNetworkError();
                            }
                        });
                    }
                }
            }
        };

        new Thread(r, "DEGREE_TYPES_THREAD").start();
    }

    /**
     * Validates in a fixed order and stops at the first failure with an error dialog: email,
     * names, year, length, degree type, then category. Only when every check passes are the values
     * written to the model and the request sent. The email check runs only when the field is
     * visible, so "a@b" passes and "ab" or an empty field fails.
     */
    private void submitForm() {
        String email = etEmail.getText().toString();
        if(etEmail.getVisibility() == View.VISIBLE && (email.isEmpty() || ! email.contains("@"))) {
            showError(getString(R.string.onboarding_university_detail_error_provide_valid_email));
            return;
        }

        // given name and family name
        String givenName = onboardingDataModel.getGivenName();
        // Only role id 2 in onboarding reads the name fields. Otherwise givenName and familyName
        // keep the model's values.
        if(onboardingDataModel.getUserRoleTypeId() == 2 && mode == MODE_ONBOARDING) {
            if(etGivenName.getText().toString().isEmpty()) {
                showError(getString(R.string.circle_invite_error_provide_forename));
                return;
            }
            givenName = etGivenName.getText().toString();
        }

        String familyName = onboardingDataModel.getFamilyName();
        if(onboardingDataModel.getUserRoleTypeId() == 2 && mode == MODE_ONBOARDING) {
            if(etFamilyName.getText().toString().isEmpty()) {
                showError(getString(R.string.circle_invite_error_provide_familyname));
                return;
            }
            familyName = etFamilyName.getText().toString();
        }

        // year of study and course length
        int yearOfStudy = -1;
        // A null selection or the -1 placeholder is rejected. A real entry supplies the year held
        // in the pair's first value.
        if(onboardingDataModel.getUserRoleTypeId() == 1 || onboardingDataModel.getUserRoleTypeId() == 3 || onboardingDataModel.getUserRoleTypeId() == 4) {
            if(spnStudyYear.getSelectedItem() == null) {
                showError(getString(R.string.onboarding_university_detail_error_provide_year_of_study));
                return;
            }
            Pair<Integer, String> item = (Pair<Integer, String>) spnStudyYear.getSelectedItem();
            if (item.first == -1) {
                showError(getString(R.string.onboarding_university_detail_error_provide_year_of_study));
                return;
            }
            yearOfStudy = item.first;
        }

        int courseLength = -1;
        // Same placeholder check for course length. Roles outside 1, 3 and 4 keep -1, which is not
        // written to the model.
        if(onboardingDataModel.getUserRoleTypeId() == 1 || onboardingDataModel.getUserRoleTypeId() == 3 || onboardingDataModel.getUserRoleTypeId() == 4) {
            if(spnStudyLength.getSelectedItem() == null) {
                showError(getString(R.string.onboarding_university_detail_error_provide_course_length));
                return;
            }
            Pair<Integer, String> item = (Pair<Integer, String>) spnStudyLength.getSelectedItem();
            if (item.first == -1) {
                showError(getString(R.string.onboarding_university_detail_error_provide_course_length));
                return;
            }
            courseLength = item.first;
        }

        // degree type and student category
        if(onboardingDataModel.getUserRoleTypeId() == 1 || onboardingDataModel.getUserRoleTypeId() == 3 || onboardingDataModel.getUserRoleTypeId() == 4) {
            // Both ids come from picker results stored in onResume, or from the stored user. A
            // value of 0 or below means nothing chosen, and the degree type is reported before the
            // category.
            if(onboardingDataModel.getDegreeTypeId() <= 0) {
                showError(getString(R.string.onboarding_university_detail_error_provide_degree_type));
                return;
            } else if(onboardingDataModel.getStudentCategoryId() <= 0) {
                showError(getString(R.string.onboarding_university_detail_error_provide_student_category));
                return;
            }
        }

        // these values may have been extracted from text fields, so save in view model ...
        if(onboardingDataModel.getUserRoleTypeId() == 2) {
            // Names are written back only for role id 2, which is the only role whose name fields
            // can be edited here.
            onboardingDataModel.setGivenName(givenName);
            onboardingDataModel.setFamilyName(familyName);
        }

        // The email is written back for every role, including role id 4 whose field is hidden.
        onboardingDataModel.setUniversityEmail(email);

        if(onboardingDataModel.getUserRoleTypeId() == 1 || onboardingDataModel.getUserRoleTypeId() == 3 || onboardingDataModel.getUserRoleTypeId() == 4) {
            onboardingDataModel.setYearOfStudy(yearOfStudy);
            onboardingDataModel.setCourseLength(courseLength);
        }

        if(mode == MODE_ONBOARDING) {
            // perform registration
            submitRegistration();
        } else {
            // perform update
            submitUpdate();
        }
    }

    /**
     * Raises the in-flight flag, then sends the whole onboarding record from the model on a worker
     * thread. Whatever the networking call returns, including null, is posted to registerResponse,
     * where the observer handles it.
     */
    private void submitRegistration() {
        universityDetailsViewModel.networkInFlight.postValue(true);

        final Runnable r = new Runnable() {
            @Override
            public void run() {
                Log.d("REGISTRATION", "submitRegistration()");
                final MainActivity activity = (MainActivity)getActivity();
                if(activity == null) {
                    return;
                }
                // An unset date of birth is sent as 0.
                long dob = 0;
                if(onboardingDataModel.getDateOfBirth().getValue() != null) {
                    dob = onboardingDataModel.getDateOfBirth().getValue();
                }

                // postValue is required here because this runs off the main thread.
                universityDetailsViewModel.registerResponse.postValue(
                        activity.getNetworking().submitUserRegistration(
                                onboardingDataModel.getUserRoleTypeId(),
                                onboardingDataModel.getUniversityEmail(),
                                onboardingDataModel.getGivenName(),
                                onboardingDataModel.getFamilyName(),
                                onboardingDataModel.getGenderId(),
                                dob,
                                onboardingDataModel.getCourseId(),
                                onboardingDataModel.getCampusId(),
                                onboardingDataModel.getYearOfStudy(),
                                onboardingDataModel.getCourseLength(),
                                onboardingDataModel.departmentId,
                                onboardingDataModel.studentCategoryId,
                                onboardingDataModel.degreeTypeId,
                                true
                        )
                );
            }
        };

        new Thread(r, "REGISTER_THREAD").start();
    }

    /**
     * Sends only the university fields: campus, course, year, length, department, category and
     * degree type. Email and names are not part of an update. The result goes to updateResponse
     * for its observer.
     */
    private void submitUpdate() {
        universityDetailsViewModel.networkInFlight.postValue(true);

        final Runnable r = new Runnable() {
            @Override
            public void run() {
                final MainActivity activity = (MainActivity)getActivity();
                if(activity == null) {
                    return;
                }
                universityDetailsViewModel.updateResponse.postValue(
                        activity.getNetworking().updateUserUniversityDetails(
                                onboardingDataModel.getCampusId(),
                                onboardingDataModel.getCourseId(),
                                onboardingDataModel.getYearOfStudy(),
                                onboardingDataModel.getCourseLength(),
                                onboardingDataModel.departmentId,
                                onboardingDataModel.studentCategoryId,
                                onboardingDataModel.degreeTypeId
                        )
                );
            }
        };

        new Thread(r, "UNIVERSITY_DETAILS_UPDATE_THREAD").start();
    }

    /**
     * Adapter over value and label pairs shared by both spinners. The value is the data submitForm
     * reads back through getSelectedItem, and the label is what the row shows.
     */
    private class SpinnerAdapter extends BaseAdapter {

        private List<Pair<Integer, String>> data;

        public SpinnerAdapter(List<Pair<Integer, String>> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        public List<Pair<Integer, String>> getData() {
            return data;
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The pair's value doubles as the item id, so the placeholder row has id -1.
            return data.get(i).first;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            return getViewInternal(position, convertView, viewGroup, false);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup viewGroup) {
            return getViewInternal(position, convertView, viewGroup, true);
        }

        /**
         * Reuses a recycled row through its tagged ViewHolder, or inflates one and tags it. The
         * divider shows only in the dropdown list, not in the collapsed spinner.
         */
        private View getViewInternal(int position, View convertView, ViewGroup viewGroup, boolean showDivider) {
            ViewHolder h;
            if(convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.listitem_generic_simple_centre, viewGroup, false);

                h = new ViewHolder(convertView);

                convertView.setTag(h);
            } else {
                h = (ViewHolder)convertView.getTag();
            }

            Pair<Integer, String> item = data.get(position);
            h.title.setText(item.second);

            if(showDivider) {
                h.divider.setVisibility(View.VISIBLE);
            } else {
                h.divider.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Set up once per inflated row: the title is centred vertically and its margins are set to
         * paddingLarge on both sides.
         */
        private class ViewHolder {

            public TextView title;
            public View divider;

            public ViewHolder(View view) {
                title = (TextView)view.findViewById(R.id.tvTitle);
                divider = view.findViewById(R.id.vDivider);

                title.setGravity(Gravity.CENTER_VERTICAL);

                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
                lp.leftMargin = paddingLarge;
                lp.rightMargin = paddingLarge;
            }
        }

    }

    /**
     * Shared between the worker threads, which post the flag and the responses, and the observers
     * in setupObservers. Each response stays held until an observer handles it and resets it to
     * null.
     */
    public static class UniversityDetailsViewModel extends ViewModel {
        public MutableLiveData<Boolean> networkInFlight = new MutableLiveData<>();
        public MutableLiveData<UserRegistrationResponse> registerResponse = new MutableLiveData<>();
        public MutableLiveData<UserRegistrationResponse> updateResponse = new MutableLiveData<>();
    }

}
