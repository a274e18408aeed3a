/*
 * Exercises the materials screens against the local AppServer: job, school and contact forms are
 * filled, submitted and read back from the server with the cache cleared, and the Zhima and
 * operator rows of the materials list and of the completion screen are granted. It reuses
 * BorrowTest's server lifecycle and helpers, so each test starts on a fresh server with a
 * signed-up user. A small ContentProvider serves the phone's contacts, and helpers drive dialogs,
 * the sort-list picker and activity results by hand. Failure cases take the network down and check
 * that a toast appears and no progress dialog is left showing.
 */
package com.garvetor.ULife;

import static com.garvetor.ULife.BorrowTest.field;
import static com.garvetor.ULife.BorrowTest.server;
import static com.garvetor.ULife.BorrowTest.showingDialogs;
import static com.garvetor.ULife.BorrowTest.signUp;
import static com.garvetor.ULife.BorrowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetor.ULife.activity.BorrowActivity;
import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.activity.JobInfoActivity;
import com.garvetor.ULife.activity.MaterialCompleteActivity;
import com.garvetor.ULife.activity.OrderCashDetailActivity;
import com.garvetor.ULife.activity.MaterialShowActivity;
import com.garvetor.ULife.activity.OperatorGrabWebActivity;
import com.garvetor.ULife.activity.RelationInfoActivity;
import com.garvetor.ULife.activity.SchoolInfoActivity;
import com.garvetor.ULife.adapter.MaterialAdapter;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.dialog.SingleChoiceDialog;
import com.garvetor.ULife.model.RelationInfo;
import com.garvetor.ULife.model.SchoolInfo;
import com.garvetor.ULife.prefs.ConfigPreferences;
import com.garvetor.ULife.third.sortlist.SortListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MaterialsTest {

    @Before
    public void startServer() throws Exception {
        BorrowTest.begin();
    }

    @After
    public void stopServer() throws Exception {
        BorrowTest.end();
    }

    @Test
    public void jobIsSavedAndReadBack() throws Exception {
        signUp(server);
        JobInfoActivity job = Robolectric.buildActivity(JobInfoActivity.class,
                JobInfoActivity.newIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        // Each picker dialog is confirmed with its default choices, which together give the
        // profession asserted below.
        job.findViewById(R.id.tv_job_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        job.findViewById(R.id.tv_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        type(job, R.id.et_company_name, "北京科技有限公司");
        type(job, R.id.et_company_addr, "中关村大街1号");
        type(job, R.id.et_phone_code, "010");
        type(job, R.id.et_phone, "62345678");
        type(job, R.id.et_job_title, "工程师");
        // The profession text is kept before submitting, to compare with what the server returns
        // on reopening.
        String profession = BorrowTest.text(job, R.id.tv_job_type);
        job.findViewById(R.id.btn_submit).performClick();
        finished(job);

        JobInfoActivity again = reopen(JobInfoActivity.class, JobInfoActivity.newIntent(RuntimeEnvironment.getApplication(), true));
        // The job type arrives asynchronously, so the other fields are read only after it matches.
        waitForText(again, R.id.tv_job_type, profession);
        // a salaried profession (工薪族) comes back with its company
        assertEquals("工薪族-国有企业-普通员工", profession);
        assertEquals("北京科技有限公司", BorrowTest.text(again, R.id.et_company_name));
        assertEquals("中关村大街1号", BorrowTest.text(again, R.id.et_company_addr));
        assertEquals("010", BorrowTest.text(again, R.id.et_phone_code));
        assertEquals("62345678", BorrowTest.text(again, R.id.et_phone));
    }

    @Test
    public void schoolIsSavedAndReadBack() throws Exception {
        signUp(server);
        final SchoolInfoActivity school = Robolectric.buildActivity(SchoolInfoActivity.class,
                SchoolInfoActivity.newIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        school.onClickEducation(null);
        // choose(2) picks the third education option, which the read-back below expects saved as
        // "3".
        choose(2);
        school.onClickEducationStatus(null);
        choose(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The area-to-school map loads asynchronously and is waited for before the pickers
                // are used.
                return field(school, "areaToSchools") != null;
            }
        });
        // Asking for a school before an area raises the choose-area-first toast.
        school.onClickSchool(null);
        assertEquals(school.getString(R.string.hint_choose_area_first), ShadowToast.getTextOfLatestToast());
        school.onClickSchoolArea(null);
        // pick drives the sort-list screen the tap opened and hands its result back.
        pick(school, "北京");
        school.onClickSchool(null);
        pick(school, "北京大学");
        school.onClickSubmit(null);
        finished(school);

        final SchoolInfoActivity again = reopen(SchoolInfoActivity.class, SchoolInfoActivity.newIntent(RuntimeEnvironment.getApplication(), true));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A non-null school name marks the server's info as bound.
                return ((com.garvetor.ULife.databinding.ActivitySchoolInfoBinding) field(again, "binding")).getSchoolInfo().school_name != null;
            }
        });
        SchoolInfo info = ((com.garvetor.ULife.databinding.ActivitySchoolInfoBinding) field(again, "binding")).getSchoolInfo();
        assertEquals("3", info.education);
        assertEquals("北京大学", info.school_name);
        // Only the start of the area is checked, since the stored area may carry more after the
        // name, like "北京-11" in completeMaterials.
        assertTrue(info.area.startsWith("北京"));
    }

    @Test
    public void aCachedAreaWithoutSchoolsIsPickedAgain() throws Exception {
        signUp(server);
        SchoolInfo cached = new SchoolInfo();
        cached.education = "3";
        cached.status = "0";
        cached.area = "天津";
        cached.school_name = "南开大学";
        cached.ismodify = "0";
        AppCache.getInstance(RuntimeEnvironment.getApplication()).saveSchoolInfo(cached);
        BorrowTest.online(false);  // the cached info stays on screen
        final SchoolInfoActivity school = Robolectric.buildActivity(SchoolInfoActivity.class,
                SchoolInfoActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        // Offline, the screen keeps the cached info; the map is awaited before the network returns
        // so the later clicks act on it.
        waitFor(() -> field(school, "areaToSchools") != null);
        BorrowTest.online(true);
        // The cached area is expected to count as not chosen: both the school picker and the
        // submit answer with the choose-area-first toast.
        school.onClickSchool(null);
        assertEquals(school.getString(R.string.hint_choose_area_first), ShadowToast.getTextOfLatestToast());
        // The toast is reset so the second assertion comes from the submit, not from the earlier
        // click.
        ShadowToast.reset();
        school.onClickSubmit(null);
        assertEquals(school.getString(R.string.hint_choose_area_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsPickedFromThePhoneAreSavedAndReadBack() throws Exception {
        // Registers the Contacts provider under the contacts authority so the screen's lookups
        // reach its two contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        signUp(server);
        // The permission is granted up front so reading contacts needs no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // The home screen is built first and left running; it does the contacts upload awaited
        // below.
        Robolectric.buildActivity(HomepageActivity.class).setup();
        RelationInfoActivity relation = Robolectric.buildActivity(RelationInfoActivity.class,
                RelationInfoActivity.newIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        pickContact(relation, 1, "1");
        pickContact(relation, 2, "2");
        relation.onClickSubmit(null);
        finished(relation);
        // the saved contacts end the grab: the home screen uploads the phone's contacts
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.grabbed(BorrowTest.PHONE, "A") != null;
            }
        });
        assertTrue(Integer.parseInt(server.grabbed(BorrowTest.PHONE, "A")) > 40);

        // Read back from the server, the screen's contact info holds the second picked contact's
        // name and number.
        final RelationInfoActivity again = reopen(RelationInfoActivity.class, RelationInfoActivity.newIntent(RuntimeEnvironment.getApplication(), true));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((com.garvetor.ULife.databinding.ActivityRelationInfoBinding) field(again, "binding")).getContactInfo().contact_name != null;
            }
        });
        RelationInfo second = ((com.garvetor.ULife.databinding.ActivityRelationInfoBinding) field(again, "binding")).getContactInfo();
        assertEquals("王五", second.contact_name);
        assertEquals("13900000012", second.contact_mobile);
        assertEquals("4", second.relationship);
    }

    @Test
    public void zhimaAndOperatorAreGrantedFromTheMaterialsList() throws Exception {
        signUp(server);
        ConfigPreferences.getInstance(RuntimeEnvironment.getApplication()).setGrabType("2");
        final MaterialShowActivity show = Robolectric.buildActivity(MaterialShowActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) show.findViewById(R.id.recycler_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // An adapter appearing marks the list as filled.
                return list.getAdapter() != null;
            }
        });
        ((MaterialAdapter) list.getAdapter()).getItem(4).clickListener.onClick(null);
        // Row 4's click runs the Zhima query; its value turns to a Zhima score text once the
        // answer arrives.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((MaterialAdapter) list.getAdapter()).getItem(4).value.startsWith("芝麻分");
            }
        });
        ((MaterialAdapter) list.getAdapter()).getItem(5).clickListener.onClick(null);
        // Row 5 opens the operator web screen, built here from the started intent.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(show).peekNextStartedActivity() != null;
            }
        });
        OperatorGrabWebActivity web = Robolectric.buildActivity(OperatorGrabWebActivity.class,
                shadowOf(show).getNextStartedActivity()).setup().get();
        // Leaving the web screen with goBack is expected to highlight row 5 once the list
        // refreshes.
        web.goBack();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((MaterialAdapter) list.getAdapter()).getItem(5).highlighted;
            }
        });
        // The server's material status is then read directly; its mob_operator must be "2".
        assertEquals("2", BorrowTest.call(status(), com.garvetor.ULife.net.model.response.MaterialStatusResponse.class).mob_operator);
    }

    @Test
    public void plainRowsShowEachTheirOwnColour() throws Exception {
        signUp(server);
        MaterialShowActivity show = Robolectric.buildActivity(MaterialShowActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) show.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // Measuring and laying out the list makes it create views for the rows, which
        // findViewByPosition needs; 480 by 1600 pixels leaves room for rows 1 to 3.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // job, school and family, none verified yet
        int[] colours = {R.color.color_material_2, R.color.color_material_3, R.color.color_material_4};
        for (int row = 1; row <= 3; row++) {
            // Row n's right label must carry the nth colour, read from its GradientDrawable
            // background.
            View right = list.getLayoutManager().findViewByPosition(row).findViewById(R.id.tv_right);
            assertEquals(show.getResources().getColor(colours[row - 1]),
                    ((GradientDrawable) right.getBackground()).getColor().getDefaultColor());
        }
    }

    @Test
    public void missingMaterialsAreCompletedAndTheBorrowGoesOn() throws Exception {
        signUp(server);
        // Materials without grants plus a bound card: the borrow submit stops at the materials
        // completion screen instead of the order.
        BorrowTest.completeMaterials(false);
        BorrowTest.addCard();
        ConfigPreferences.getInstance(RuntimeEnvironment.getApplication()).setGrabType("2");
        final BorrowActivity borrow = Robolectric.buildActivity(BorrowActivity.class,
                BorrowActivity.createIntent(RuntimeEnvironment.getApplication(), "200002", 2500f)).setup().get();
        BorrowTest.submit(borrow);
        MaterialCompleteActivity complete = Robolectric.buildActivity(MaterialCompleteActivity.class,
                BorrowTest.next(borrow, MaterialCompleteActivity.class)).setup().get();
        final MaterialAdapter rows = field(complete, "adapter");
        // Only the two grants remain, the Zhima row first.
        assertEquals(2, rows.getItemCount());
        assertEquals(complete.getString(R.string.material_zhima), rows.getItem(0).title);
        rows.getItem(0).clickListener.onClick(null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A granted row is removed from the adapter, so the count dropping to 1 marks
                // Zhima done.
                return rows.getItemCount() == 1;
            }
        });
        assertEquals(complete.getString(R.string.material_grab), rows.getItem(0).title);
        rows.getItem(0).clickListener.onClick(null);
        // Leaving the operator web screen completes the last row; the completion screen then
        // starts the order detail itself and finishes.
        Robolectric.buildActivity(OperatorGrabWebActivity.class,
                BorrowTest.next(complete, OperatorGrabWebActivity.class)).setup().get().goBack();
        BorrowTest.next(complete, OrderCashDetailActivity.class);
        assertEquals(0, rows.getItemCount());
        assertTrue(complete.isFinishing());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "de-rDE")
    public void missingMaterialsAreCompletedWhereTheLocaleWritesAComma() throws Exception {
        // Runs the other test under the de-rDE qualifier, so the same flow runs with a German
        // locale; @Before and @After run once around it.
        missingMaterialsAreCompletedAndTheBorrowGoesOn();
    }

    @Test
    public void schoolOptionsReachTheScreenOnTheMainThread() throws Exception {
        signUp(server);
        SchoolInfoActivity school = Robolectric.buildActivity(SchoolInfoActivity.class,
                SchoolInfoActivity.newIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        final Thread[] delivered = new Thread[1];
        // A dynamic proxy implements the view interface, recording the thread that calls
        // showSchoolOptions and returning null from every method.
        com.garvetor.ULife.contract.SchoolContract.View view = (com.garvetor.ULife.contract.SchoolContract.View) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{com.garvetor.ULife.contract.SchoolContract.View.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showSchoolOptions")) delivered[0] = Thread.currentThread();
                    return null;
                });
        // A presenter built on the proxy loads the options apart from the screen's own presenter.
        new com.garvetor.ULife.presenter.SchoolInfoPresenter(view, school).loadSchoolInfo(false, false);
        waitFor(() -> delivered[0] != null);
        // The options must be delivered on the main looper's thread, not on the thread that
        // fetched them.
        assertEquals(android.os.Looper.getMainLooper().getThread(), delivered[0]);
    }

    @Test
    public void materialRequestsThatFailLeaveNoSpinner() throws Exception {
        signUp(server);
        ConfigPreferences.getInstance(RuntimeEnvironment.getApplication()).setGrabType("2");
        final MaterialShowActivity show = Robolectric.buildActivity(MaterialShowActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) show.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // The list is loaded before the network goes down, so only the row actions fail.
        BorrowTest.online(false);
        // zhima, the operator row and the operator's return, each failing with a message
        for (Runnable request : new Runnable[]{() -> ((MaterialAdapter) list.getAdapter()).getItem(4).clickListener.onClick(null),
                () -> ((MaterialAdapter) list.getAdapter()).getItem(5).clickListener.onClick(null),
                () -> show.onWebActivitySucc(new com.garvetor.ULife.model.event.WebActivityEvent(200))}) {
            // Each round resets the toast so waitFor sees the new failure's toast, then expects no
            // progress dialog left showing.
            ShadowToast.reset();
            request.run();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(0, showingDialogs());
        }
        // contacts that fail to load offer only the reload; contacts that fail to save leave nothing
        RelationInfoActivity relation = Robolectric.buildActivity(RelationInfoActivity.class,
                RelationInfoActivity.newIntent(RuntimeEnvironment.getApplication(), true)).setup().get();
        // Loading the contacts fails offline, and the screen's one showing dialog is the reload
        // offer.
        waitFor(() -> StartHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(relation.getString(R.string.hint_reload)));
        assertEquals(1, showingDialogs());
        // The reload dialog is dismissed so the save's check below counts from zero.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowToast.reset();
        ((com.garvetor.ULife.contract.RelationContract.Presenter) field(relation, "presenter")).saveRelations(new RelationInfo(), new RelationInfo());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(0, showingDialogs());
    }

    static com.garvetor.ULife.net.model.request.MaterialStatusRequest status() {
        // Builds a status request with the signed-in user's number and token, used to read the
        // server's material status.
        com.garvetor.ULife.net.model.request.MaterialStatusRequest r = new com.garvetor.ULife.net.model.request.MaterialStatusRequest();
        r.user_no = UApplication.user.user_no;
        r.token = UApplication.user.token;
        return r;
    }

    /** The system picker returns contact n; the screen looks up its name and number. */
    static void pickContact(final RelationInfoActivity relation, int slot, String id) throws Exception {
        if (slot == 1) relation.onClickRelationName1(null);
        else relation.onClickRelationName2(null);
        // Takes the picker intent the click started for a result and answers it with a contact URI
        // ending in the id.
        Intent pick = shadowOf(relation).getNextStartedActivityForResult().intent;
        shadowOf(relation).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id)));
        // NAMES is indexed by id, so "2" gives the second contact's name.
        final String name = Contacts.NAMES[Integer.parseInt(id)];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                com.garvetor.ULife.databinding.ActivityRelationInfoBinding b = field(relation, "binding");
                // The name may land in either slot's binding, so both are checked.
                return name.equals(b.getEmergencyContactInfo().contact_name) || name.equals(b.getContactInfo().contact_name);
            }
        });
    }

    /** The phone's contacts: 1 李四 13900000011, 2 王五 13900000012. */
    public static class Contacts extends ContentProvider {
        /**
         * Index 0 is empty so that ids 1 and 2 index their names directly.
         */
        static final String[] NAMES = {"", "李四", "王五"};

        /**
         * Returning true reports the provider ready.
         */
        public boolean onCreate() {
            return true;
        }

        /** A picked contact gives its _ID; the phones give name and number, of one contact or all. */
        public Cursor query(Uri uri, String[] p, String where, String[] args, String order) {
            // Phone queries use a path under /data; any other path is a contact lookup by id.
            boolean phones = uri.getPath().startsWith("/data");
            MatrixCursor c = new MatrixCursor(phones ? new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER} : new String[]{ContactsContract.Contacts._ID});
            for (int i = 1; i < NAMES.length; i++) {
                String id = String.valueOf(i);
                // Phone rows give the name and "1390000001" plus the id, e.g. 13900000011 for id
                // 1; with no selection args all contacts come back, else only the one in args[0].
                if (phones && (args == null || args[0].equals(id))) c.addRow(new Object[]{NAMES[i], "1390000001" + i});
                // A contact lookup returns the _ID row only when the URI's last segment is that
                // id, so other ids give an empty cursor.
                if (!phones && id.equals(uri.getLastPathSegment())) c.addRow(new Object[]{id});
            }
            return c;
        }

        /**
         * The provider only answers queries; the type and the write methods do nothing.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        public int delete(Uri uri, String w, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String w, String[] a) {
            return 0;
        }
    }

    static void choose(int index) {
        // Assumes the latest dialog is a SingleChoiceDialog; it selects the index and confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SingleChoiceDialog) dialog).selectIndex(index);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    /** Takes the list the screen opened, taps the item and hands the result back. */
    static void pick(Activity from, String item) {
        // The list screen is built from the intent the caller started for a result.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        SortListActivity list = Robolectric.buildActivity(SortListActivity.class, request).setup().get();
        ListView view = (ListView) list.findViewById(R.id.list_view);
        for (int i = 0; i < view.getCount(); i++)
            if (String.valueOf(view.getItemAtPosition(i)).startsWith(item)) view.performItemClick(null, i, i);
        // Tapping the item must finish the list screen; its result code and intent are then
        // delivered to the caller.
        assertTrue(list.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /**
     * Sets the edit text directly, without key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void finished(final Activity activity) throws Exception {
        // Polls until the activity is finishing.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Opens the screen again with the cache emptied, so what it shows comes from the server. */
    static <T extends Activity> T reopen(Class<T> cls, Intent intent) throws Exception {
        AppCache.getInstance(RuntimeEnvironment.getApplication()).clear();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void waitForText(final Activity activity, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Exact text match on a TextView, re-read on each poll.
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }
}
