/*
 * Drives the team screens under Robolectric against TeamApi, whose static departs and members
 * lists hold every team, department and member as a string map. Each test seeds rows, taps through
 * activities and then checks both the widgets and the stored maps. Robolectric only records the
 * screens an activity asks for, so each one is built by hand from its captured intent, and a
 * picker's result is fed back to its caller with receiveResult. Loads and replies may finish after
 * a click returns, so the helpers poll with waitFor. login resets the store and the current user
 * before every test.
 */
package com.cyvovik.jiangganappcore.ui.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.App;
import com.cyvovik.jiangganappcore.AppTestBase;
import com.cyvovik.jiangganappcore.ui.housekeeping.adapter.HorizontalListView;
import com.cyvovik.jiangganappcore.ui.team.acticity.AddDepartActivity;
import com.cyvovik.jiangganappcore.ui.team.acticity.AddNewMemberActivity;
import com.cyvovik.jiangganappcore.ui.team.acticity.ChoseAreaActivity;
import com.cyvovik.jiangganappcore.ui.team.acticity.CreateTeamActivity;
import com.cyvovik.jiangganappcore.ui.team.acticity.DepartAndMemberManageActivity;
import com.cyvovik.jiangganappcore.ui.team.acticity.DepartSettingActivity;
import com.cyvovik.jiangganappcore.ui.team.acticity.LeaderChooseActivity;
import com.cyvovik.jiangganappcore.ui.team.acticity.MemberInfoActivity;
import com.cyvovik.jiangganappcore.ui.team.acticity.StructureTeamActivity;
import com.cyvovik.jiangganappcore.ui.team.acticity.TeamKindActivity;
import com.cyvovik.jiangganappcore.ui.team.acticity.TeamManageActivity;
import com.cyvovik.jiangganappcore.ui.team.acticity.TeamSettingActivity;
import com.cyvovik.jiangganappcore.ui.team.acticity.UpdateMemberActivity;
import com.cyvovik.jiangganappcore.ui.team.model.DepartData;
import com.cyvovik.jiangganappcore.ui.team.model.MemberData;
import com.cyvovik.jiangganappcore.ui.team.model.TeamModel;
import com.cyvovik.jiangganappcore.utils.GsonUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.TeamApi;

/** The team jobs through their screens and the backend replacement. */
public class TeamTest extends AppTestBase {

    /**
     * The lists are static and would keep rows from an earlier test in the same run. User id u1
     * matches the owner in seedTeam, and the phone number is the one createTeamOfOnlyMyself
     * expects to find stored for the creator.
     */
    @Before
    public void login() {
        TeamApi.departs.clear();
        TeamApi.members.clear();
        App.setUserId("u1");
        App.setUsername("张三");
        App.setPhoneNum("13800000001");
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup drives the screen through create, start and resume, so its first load has begun by
        // the time this returns. A null intent is passed for screens that need no extras.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen that the activity asked for last, checking its class. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Getting the intent also removes it from the recorded queue, so the next call sees the
        // following request. Checking the class name fails at once if a tap opened some other
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /**
     * Fails with a ClassCastException if the id is not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity a, int id) {
        ListView list = a.findViewById(id);
        // Waits until the adapter is set and has at least one row, so this cannot be used for a
        // list that is expected to stay empty. The assert fails if waitFor gives up.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        return list;
    }

    private static void toast(String text) {
        // Only the latest toast is compared, so a toast that is replaced by a later one before the
        // poll reads it does not match. The expected text is used as the failure message.
        assertTrue(text, waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Hands the picker's result back to the screen that started it. */
    private static void answer(Activity caller, Activity picker) {
        // The picker must already have called finish. The caller's recorded intent is consumed
        // here, which is why pickers are started with peekNextStartedActivity instead of
        // getNextStartedActivity.
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivity(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    private static void addInDialog(CreateTeamActivity create, String name, String tel) {
        // The tap is expected to show an AlertDialog, and getLatestAlertDialog returns the last
        // one shown.
        create.findViewById(R.id.createTeamAdd).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialogAddMemberName)).setText(name);
        ((EditText) dialog.findViewById(R.id.dialogAddMemberTel)).setText(tel);
        // The row count is read before confirming, so the check is relative. With two calls in a
        // row the list must grow from n to n+1 and then to n+2.
        int before = create.<ListView>findViewById(R.id.createTeamList).getAdapter().getCount();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> create.<ListView>findViewById(R.id.createTeamList).getAdapter().getCount() == before + 1));
    }

    private static void seedTeam() {
        // A team is stored as a department row with no parentId. Map.of is immutable, so it is
        // copied into a HashMap; tests and backend code can then put values, as
        // renameTeamAndDepartmentWithLeader does with hiddenPhone.
        TeamApi.departs.add(new HashMap<>(Map.of("id", "t1", "name", "一队", "userId", "u1", "hiddenPhone", "0")));
    }

    private static void seedDepart() {
        TeamApi.departs.add(new HashMap<>(Map.of("id", "d1", "name", "后勤部", "parentId", "t1",
                "leader", "", "ishidden", "0", "hiddenPhone", "0")));
    }

    private static void seedMember(String deptId, String name) {
        // Member ids are "m" plus the name, so tests can open a member by id, e.g. "m李四". Passing
        // t1 as deptId puts the member straight under the team. Every seeded member gets the same
        // phone number.
        TeamApi.members.add(new HashMap<>(Map.of("id", "m" + name, "name", name, "phoneNum", "13900000000",
                "job", "队员", "hiddenPhone", "0", "teamId", "t1", "deptId", deptId)));
    }

    @Test
    public void createTeamWithTwoMembersIsListed() {
        TeamManageActivity manage = start(TeamManageActivity.class, null);
        // The store is empty, so this waits for the team list's load to finish and show
        // teamManageTxt.
        assertTrue(waitFor(() -> manage.findViewById(R.id.teamManageTxt).getVisibility() == View.VISIBLE));
        manage.findViewById(R.id.teamManageBottomLayout).performClick();
        CreateTeamActivity create = next(manage, CreateTeamActivity.class);

        // an empty name is refused before anything is sent
        create.findViewById(R.id.teamCreateBottomLayout).performClick();
        // Read without waiting, so the refusal has to be shown during the click itself.
        assertEquals("团队名称不能为空", ShadowToast.getTextOfLatestToast());
        type(create, R.id.createTeamName, "一队");

        create.findViewById(R.id.createTeamKindLayout).performClick();
        // peek leaves the request queued so that answer can later deliver the result with it.
        TeamKindActivity kind = start(TeamKindActivity.class, shadowOf(create).peekNextStartedActivity());
        ListView kinds = list(kind, R.id.teamKindList);
        // Clicks a row view built directly by the adapter, so it reaches a click handler the
        // adapter sets on the row, not the list's item listener. Row 1 gives 政府机关.
        kinds.getAdapter().getView(1, null, kinds).performClick();
        answer(create, kind);
        assertEquals("政府机关", text(create, R.id.createTeamKindName));

        create.findViewById(R.id.createTeamCityLayout).performClick();
        ChoseAreaActivity area = start(ChoseAreaActivity.class, shadowOf(create).peekNextStartedActivity());
        // Province row 1 and then city row 0 give 江苏-南京. The city list is filled only after the
        // province tap, and list waits for it.
        list(area, R.id.chooseAreaList).performItemClick(null, 1, 1);
        list(area, R.id.chooseCityList).performItemClick(null, 0, 0);
        answer(create, area);
        assertEquals("江苏-南京", text(create, R.id.createTeamCityName));

        addInDialog(create, "李四", "13800000002");
        addInDialog(create, "王五", "13800000003");
        create.findViewById(R.id.teamCreateBottomLayout).performClick();
        toast("创建成功");
        assertTrue(create.isFinishing());
        // Three members are stored: the creator plus the two added in the dialog.
        assertEquals(3, TeamApi.members.size());

        // A new screen is built so the team list is loaded again from the store rather than
        // reused.
        TeamManageActivity again = start(TeamManageActivity.class, null);
        ListView teams = list(again, R.id.teamManageList);
        assertEquals(1, teams.getAdapter().getCount());
        View row = teams.getAdapter().getView(0, null, teams);
        assertEquals("一队", ((TextView) row.findViewById(R.id.teamManageItemName)).getText().toString());
    }

    @Test
    public void createTeamOfOnlyMyself() {
        // Kind and city are written straight into their TextViews, so both pickers are skipped and
        // the stored values come from the widgets' text.
        CreateTeamActivity create = start(CreateTeamActivity.class, null);
        type(create, R.id.createTeamName, "一队");
        ((TextView) create.findViewById(R.id.createTeamKindName)).setText("企业");
        ((TextView) create.findViewById(R.id.createTeamCityName)).setText("北京-东城区");
        create.findViewById(R.id.teamCreateBottomLayout).performClick();
        toast("创建成功");
        // The creator is stored first, with the phone number set in login.
        assertEquals("13800000001", TeamApi.members.get(0).get("phoneNum"));
    }

    @Test
    public void addDepartmentUnderTeamAndMemberInIt() {
        seedTeam();
        TeamManageActivity manage = start(TeamManageActivity.class, null);
        ListView teams = list(manage, R.id.teamManageList);
        // The row comes from a fresh getView call, so the settings tap works only if the adapter
        // attaches the button's handler while building the row.
        teams.getAdapter().getView(0, null, teams).findViewById(R.id.teamManageItemSetting).performClick();
        TeamSettingActivity setting = next(manage, TeamSettingActivity.class);
        setting.findViewById(R.id.teamSettingDepart).performClick();
        DepartAndMemberManageActivity depart = next(setting, DepartAndMemberManageActivity.class);

        depart.findViewById(R.id.addDepartLayout).performClick();
        AddDepartActivity addDepart = next(depart, AddDepartActivity.class);
        // The add screen names the team as the parent when it is opened from the team level.
        assertEquals("一队", text(addDepart, R.id.addDepartUpName));
        type(addDepart, R.id.addDepartName, "后勤部");
        addDepart.findViewById(R.id.addDepartOk).performClick();
        toast("添加成功");

        // The same intent opens a new instance, which reloads the department list with the new 后勤部
        // row.
        DepartAndMemberManageActivity again = start(DepartAndMemberManageActivity.class, depart.getIntent());
        // Tapping the department moves the screen to that level, and the header shows its name.
        list(again, R.id.teamInfoDepartList).performItemClick(null, 0, 0);
        assertEquals("后勤部", text(again, R.id.teamInfoTeamName));
        again.findViewById(R.id.addMemberLayout).performClick();
        AddNewMemberActivity addMember = next(again, AddNewMemberActivity.class);
        assertEquals("后勤部", text(addMember, R.id.addMemberTvDepart));
        type(addMember, R.id.addMemberName, "赵六");
        type(addMember, R.id.addMemberNum, "13800000004");
        addMember.findViewById(R.id.addMemberOk).performClick();
        toast("添加成功");
        // Polled because the screen may finish only after the success reply arrives.
        assertTrue(waitFor(addMember::isFinishing));

        // the structure shows the department with its one member, and the member inside it
        teams.getAdapter().getView(0, null, teams).findViewById(R.id.teamManageItemName).performClick();
        StructureTeamActivity structure = next(manage, StructureTeamActivity.class);
        ListView departs = list(structure, R.id.structureTeamDepartList);
        // The department row shows its member count, 1 for 赵六.
        assertEquals("1", ((TextView) departs.getAdapter().getView(0, null, departs).findViewById(R.id.departListItemNum)).getText().toString());
        // The adapter's own DepartData object is kept before going into it, so the check after
        // resume catches any code that writes into that object in place.
        DepartData opened = (DepartData) departs.getAdapter().getItem(0);
        departs.performItemClick(null, 0, 0);
        ListView members = list(structure, R.id.structureTeamMemberList);
        assertEquals("赵六", ((MemberData) members.getAdapter().getItem(0)).getName());
        // back from a member the structure opens at the team, and the department keeps its own name
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(structure);
        assertEquals("后勤部", opened.getName());
    }

    @Test
    public void searchFindsMemberByName() {
        seedTeam();
        seedMember("t1", "李四");
        seedMember("t1", "王五");
        Intent intent = new Intent().putExtra("team", teamData());
        StructureTeamActivity structure = start(StructureTeamActivity.class, intent);
        ListView members = list(structure, R.id.structureTeamMemberList);
        // Both seeded members belong to t1, so the team level lists 2 rows before the search.
        assertTrue(waitFor(() -> members.getAdapter().getCount() == 2));

        type(structure, R.id.structureTeamSearchEt, "王");
        structure.findViewById(R.id.structureTeamSearchTv).performClick();
        // Searching 王 leaves only 王五, and the department list is hidden while results are shown.
        assertTrue(waitFor(() -> members.getAdapter().getCount() == 1));
        assertEquals(View.GONE, structure.findViewById(R.id.structureTeamDepartList).getVisibility());
        members.performItemClick(null, 0, 0);
        MemberInfoActivity info = next(structure, MemberInfoActivity.class);
        // The member screen loads by the clicked member and fills its fields after the reply, so
        // the name is polled.
        assertTrue(waitFor(() -> "王五".equals(text(info, R.id.menberInfoName))));
        assertEquals("13900000000", text(info, R.id.menberInfoTel));
    }

    @Test
    public void deleteRemovesMemberDepartmentAndTeam() {
        seedTeam();
        seedMember("t1", "李四");
        // The id matches the one seedMember builds for 李四.
        MemberInfoActivity info = start(MemberInfoActivity.class, new Intent().putExtra("memberId", "m李四"));
        info.findViewById(R.id.memberInfoDelete).performClick();
        toast("删除成功");
        assertTrue(TeamApi.members.isEmpty());
        // a second delete of the same member is answered, not crashed on
        MemberInfoActivity stale = start(MemberInfoActivity.class, new Intent().putExtra("memberId", "m李四"));
        stale.findViewById(R.id.memberInfoDelete).performClick();
        // The member is already gone from the store, so the delete must end with this toast.
        toast("成员不存在");

        seedDepart();
        seedMember("d1", "赵六");
        DepartSettingActivity departSetting = start(DepartSettingActivity.class, new Intent().putExtra("parentDepartId", "d1"));
        departSetting.findViewById(R.id.departSettingBottomLayout).performClick();
        toast("部门已删除");
        // Deleting d1 leaves only the team row, and 赵六, who was in d1, is removed with it.
        assertEquals(1, TeamApi.departs.size());
        assertTrue(TeamApi.members.isEmpty());

        TeamSettingActivity setting = start(TeamSettingActivity.class, new Intent().putExtra("team", teamData()));
        setting.findViewById(R.id.teamSettingDissolution).performClick();
        toast("团队已解散");
        TeamManageActivity manage = start(TeamManageActivity.class, null);
        // After dissolving, the team list is empty and shows its empty-state text again.
        assertTrue(waitFor(() -> manage.findViewById(R.id.teamManageTxt).getVisibility() == View.VISIBLE));
    }

    @Test
    public void renameTeamAndDepartmentWithLeader() {
        seedTeam();
        // Works because seedTeam stored a mutable HashMap.
        TeamApi.departs.get(0).put("hiddenPhone", "1");
        seedDepart();
        seedMember("d1", "赵六");

        // a team whose phones are hidden shows so, and a rename keeps them hidden
        TeamSettingActivity setting = start(TeamSettingActivity.class, new Intent().putExtra("team", GsonUtil.getObject(
                "{\"id\":\"t1\",\"name\":\"一队\",\"hiddenPhone\":\"1\"}", TeamModel.TeamData.class)));
        // A team with hiddenPhone "1" must show the open_icon drawable on the toggle.
        assertEquals(R.drawable.open_icon, shadowOf(setting.findViewById(R.id.teamSettingTogle).getBackground()).getCreatedFromResId());
        setting.findViewById(R.id.teamSettingName).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("二队");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "二队".equals(text(setting, R.id.teamSettingNameTxt))));

        DepartSettingActivity depart = start(DepartSettingActivity.class, new Intent().putExtra("parentDepartId", "d1"));
        // The department screen loads d1 by its parentDepartId extra before its name is typed
        // over.
        assertTrue(waitFor(() -> "后勤部".equals(text(depart, R.id.departSettingName))));
        type(depart, R.id.departSettingName, "保障部");
        depart.findViewById(R.id.departSettingDirectorLayout).performClick();
        LeaderChooseActivity leader = start(LeaderChooseActivity.class, shadowOf(depart).peekNextStartedActivity());
        // 赵六 is the only member, so row 0 picks him as leader.
        list(leader, R.id.leaderChooseList).performItemClick(null, 0, 0);
        answer(depart, leader);
        depart.findViewById(R.id.departSettingSure).performClick();
        toast("修改成功");
        // Index 0 is the team row and index 1 the department, in seeding order. The team keeps
        // hiddenPhone "1" after the rename.
        assertEquals("二队", TeamApi.departs.get(0).get("name"));
        assertEquals("1", TeamApi.departs.get(0).get("hiddenPhone"));
        assertEquals("保障部", TeamApi.departs.get(1).get("name"));
        assertEquals("赵六", TeamApi.departs.get(1).get("leader"));
    }

    @Test
    public void editMemberSavesNameAndJob() {
        seedTeam();
        seedMember("t1", "李四");
        DepartAndMemberManageActivity depart = start(DepartAndMemberManageActivity.class, new Intent().putExtra("team", teamData()));
        // The member list is filled from the store, so row 0 is the seeded 李四.
        list(depart, R.id.teamInfoMemberList).performItemClick(null, 0, 0);
        UpdateMemberActivity update = next(depart, UpdateMemberActivity.class);
        assertTrue(waitFor(() -> "李四".equals(text(update, R.id.menberUpdateName))));
        type(update, R.id.menberUpdateName, "李大四");
        type(update, R.id.menberUpdateJob, "队长");
        update.findViewById(R.id.memberUpdateSure).performClick();
        toast("成功");
        assertTrue(update.isFinishing());
        // Only the job is checked in the store here; the new name is checked through the member
        // and structure screens below.
        assertEquals("队长", TeamApi.members.get(0).get("job"));

        // The id m李四 stays the same after the rename, so the same member is opened.
        MemberInfoActivity info = start(MemberInfoActivity.class, new Intent().putExtra("memberId", "m李四"));
        assertTrue(waitFor(() -> "李大四".equals(text(info, R.id.menberInfoName))));
        assertEquals("队长", text(info, R.id.menberInfoJob));
        StructureTeamActivity structure = start(StructureTeamActivity.class, new Intent().putExtra("team", teamData()));
        assertEquals("李大四", ((MemberData) list(structure, R.id.structureTeamMemberList).getAdapter().getItem(0)).getName());
    }

    @Test
    public void departmentAddedAfterReturnLandsAtRoot() {
        seedTeam();
        seedDepart();
        // The controller is kept so the screen can be paused and resumed as if returning from
        // another screen.
        ActivityController<DepartAndMemberManageActivity> controller = Robolectric.buildActivity(
                DepartAndMemberManageActivity.class, new Intent().putExtra("team", teamData())).setup();
        DepartAndMemberManageActivity depart = controller.get();
        // Opens d1 and then leaves for the add-member screen without finishing it.
        list(depart, R.id.teamInfoDepartList).performItemClick(null, 0, 0);
        depart.findViewById(R.id.addMemberLayout).performClick();
        next(depart, AddNewMemberActivity.class);
        controller.pause().resume();

        // After the return the add target is the team again: the parent shown is 一队 and the row is
        // stored under t1.
        assertEquals("t1", addDepartHere(depart, "一队", "财务部"));
        controller.pause().resume();
        // After a further resume the root list shows d1 and the new department.
        assertTrue(waitFor(() -> depart.<ListView>findViewById(R.id.teamInfoDepartList).getAdapter().getCount() == 2));
    }

    /** Adds a department from the open level of the structure, and gives the parent it was stored under. */
    private static Object addDepartHere(DepartAndMemberManageActivity depart, String upName, String name) {
        depart.findViewById(R.id.addDepartLayout).performClick();
        AddDepartActivity addDepart = next(depart, AddDepartActivity.class);
        assertEquals(upName, text(addDepart, R.id.addDepartUpName));
        type(addDepart, R.id.addDepartName, name);
        addDepart.findViewById(R.id.addDepartOk).performClick();
        toast("添加成功");
        // Reads the last row, so this relies on new departments being appended to the end of the
        // store.
        return TeamApi.departs.get(TeamApi.departs.size() - 1).get("parentId");
    }

    @Test
    public void pathTapMakesTheTappedLevelTheAddTarget() {
        seedTeam();
        seedDepart();
        // d2 sits under d1, giving three levels: t1, d1 and d2.
        TeamApi.departs.add(new HashMap<>(Map.of("id", "d2", "name", "宣传组", "parentId", "d1",
                "leader", "", "ishidden", "0", "hiddenPhone", "0")));
        DepartAndMemberManageActivity depart = start(DepartAndMemberManageActivity.class, new Intent().putExtra("team", teamData()));
        ListView departs = list(depart, R.id.teamInfoDepartList);
        departs.performItemClick(null, 0, 0);
        // After opening d1 the list shows its child, loaded after the tap.
        assertTrue(waitFor(() -> "宣传组".equals(((DepartData) departs.getAdapter().getItem(0)).getName())));
        departs.performItemClick(null, 0, 0);
        HorizontalListView path = depart.findViewById(R.id.titleList);
        // The path bar lists t1, d1 and d2 in order, so index 1 goes back to 后勤部.
        path.performItemClick(null, 1, 1);
        assertEquals("后勤部", text(depart, R.id.teamInfoTeamName));
        assertEquals("d1", addDepartHere(depart, "后勤部", "公关组"));
        path.performItemClick(null, 0, 0);
        assertEquals("一队", text(depart, R.id.teamInfoTeamName));
        // At the team level the department settings section is hidden.
        assertEquals(View.GONE, depart.findViewById(R.id.SettingDepartLayout).getVisibility());
        // After tapping the root of the path, new departments go under t1 again.
        assertEquals("t1", addDepartHere(depart, "一队", "财务部"));
    }

    /** The seeded team as the team list hands it on. */
    private static TeamModel.TeamData teamData() {
        // Same id and name as seedTeam, so screens given this extra load the seeded rows.
        return GsonUtil.getObject("{\"id\":\"t1\",\"name\":\"一队\",\"hiddenPhone\":\"0\"}",
                TeamModel.TeamData.class);
    }
}
