package android.databinding;

import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.databinding.*;

/**
 * The app's map from a layout to its binding class (what the data-binding compiler generates): the
 * one place DataBindingUtil asks. A layout without a binding gives null.
 */
class DataBinderMapper {

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_about:
                return AboutActivityBinding.bind(view, bindingComponent);
            case R.layout.activity_bank_list:
                return ActivityBankListBinding.bind(view, bindingComponent);
            case R.layout.activity_borrow:
                return ActivityBorrowBinding.bind(view, bindingComponent);
            case R.layout.activity_dynamic_list:
                return ActivityDynamicListBinding.bind(view, bindingComponent);
            case R.layout.activity_guide:
                return ActivityGuideBinding.bind(view, bindingComponent);
            case R.layout.activity_homepage:
                return ActivityHomepageBinding.bind(view, bindingComponent);
            case R.layout.activity_identity_auth:
                return ActivityIdentityAuthBinding.bind(view, bindingComponent);
            case R.layout.activity_job_info:
                return ActivityJobInfoBinding.bind(view, bindingComponent);
            case R.layout.activity_login:
                return ActivityLoginBinding.bind(view, bindingComponent);
            case R.layout.activity_material_complete:
                return ActivityMaterialCompleteBinding.bind(view, bindingComponent);
            case R.layout.activity_material_show:
                return ActivityMaterialShowBinding.bind(view, bindingComponent);
            case R.layout.activity_order_cash_detail:
                return ActivityOrderCashDetailBinding.bind(view, bindingComponent);
            case R.layout.activity_order_consume_detail:
                return ActivityOrderConsumeDetailBinding.bind(view, bindingComponent);
            case R.layout.activity_order_list:
                return ActivityOrderListBinding.bind(view, bindingComponent);
            case R.layout.activity_part_repay:
                return ActivityPartRepayBinding.bind(view, bindingComponent);
            case R.layout.activity_relation_info:
                return ActivityRelationInfoBinding.bind(view, bindingComponent);
            case R.layout.activity_repay:
                return ActivityRepayBinding.bind(view, bindingComponent);
            case R.layout.activity_school_info:
                return ActivitySchoolInfoBinding.bind(view, bindingComponent);
            case R.layout.activity_setting:
                return ActivitySettingBinding.bind(view, bindingComponent);
            case R.layout.activity_suggestion:
                return ActivitySuggestionBinding.bind(view, bindingComponent);
            case R.layout.activity_tab:
                return ActivityTabBinding.bind(view, bindingComponent);
            case R.layout.dialog_loading:
                return DialogLoadingBinding.bind(view, bindingComponent);
            case R.layout.dialog_order_cash_hint:
                return OrderCashHintBinding.bind(view, bindingComponent);
            case R.layout.dialog_order_consume_hint:
                return OrderConsumeHintBinding.bind(view, bindingComponent);
            case R.layout.dialog_repay_detail_hint:
                return RepayDetailHintBinding.bind(view, bindingComponent);
            case R.layout.dialog_vcode_cannot_receive_hint:
                return VcodeCannotReceiveHintBinding.bind(view, bindingComponent);
            case R.layout.fragment_bank_add_step1:
                return FragmentBankAddStep1Binding.bind(view, bindingComponent);
            case R.layout.fragment_bank_add_step2:
                return FragmentBankAddStep2Binding.bind(view, bindingComponent);
            case R.layout.fragment_home:
                return HomeBinding.bind(view, bindingComponent);
            case R.layout.fragment_list:
                return ListBinding.bind(view, bindingComponent);
            case R.layout.fragment_mine:
                return MineFragmentBinding.bind(view, bindingComponent);
            case R.layout.fragment_repay_plan:
                return RepayPlanFragmentBinding.bind(view, bindingComponent);
            case R.layout.item_default_empty:
                return ItemDefaultEmptyBinding.bind(view, bindingComponent);
            case R.layout.item_empty:
                return ItemEmptyBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /** The layout id for a root tag "layout/<name>_0", or 0 when the tag names no binding layout. */
    int getLayoutId(String tag) {
        switch (tag) {
            case "layout/activity_about_0":
                return R.layout.activity_about;
            case "layout/activity_bank_list_0":
                return R.layout.activity_bank_list;
            case "layout/activity_borrow_0":
                return R.layout.activity_borrow;
            case "layout/activity_dynamic_list_0":
                return R.layout.activity_dynamic_list;
            case "layout/activity_guide_0":
                return R.layout.activity_guide;
            case "layout/activity_homepage_0":
                return R.layout.activity_homepage;
            case "layout/activity_identity_auth_0":
                return R.layout.activity_identity_auth;
            case "layout/activity_job_info_0":
                return R.layout.activity_job_info;
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/activity_material_complete_0":
                return R.layout.activity_material_complete;
            case "layout/activity_material_show_0":
                return R.layout.activity_material_show;
            case "layout/activity_order_cash_detail_0":
                return R.layout.activity_order_cash_detail;
            case "layout/activity_order_consume_detail_0":
                return R.layout.activity_order_consume_detail;
            case "layout/activity_order_list_0":
                return R.layout.activity_order_list;
            case "layout/activity_part_repay_0":
                return R.layout.activity_part_repay;
            case "layout/activity_relation_info_0":
                return R.layout.activity_relation_info;
            case "layout/activity_repay_0":
                return R.layout.activity_repay;
            case "layout/activity_school_info_0":
                return R.layout.activity_school_info;
            case "layout/activity_setting_0":
                return R.layout.activity_setting;
            case "layout/activity_suggestion_0":
                return R.layout.activity_suggestion;
            case "layout/activity_tab_0":
                return R.layout.activity_tab;
            case "layout/dialog_loading_0":
                return R.layout.dialog_loading;
            case "layout/dialog_order_cash_hint_0":
                return R.layout.dialog_order_cash_hint;
            case "layout/dialog_order_consume_hint_0":
                return R.layout.dialog_order_consume_hint;
            case "layout/dialog_repay_detail_hint_0":
                return R.layout.dialog_repay_detail_hint;
            case "layout/dialog_vcode_cannot_receive_hint_0":
                return R.layout.dialog_vcode_cannot_receive_hint;
            case "layout/fragment_bank_add_step1_0":
                return R.layout.fragment_bank_add_step1;
            case "layout/fragment_bank_add_step2_0":
                return R.layout.fragment_bank_add_step2;
            case "layout/fragment_home_0":
                return R.layout.fragment_home;
            case "layout/fragment_list_0":
                return R.layout.fragment_list;
            case "layout/fragment_mine_0":
                return R.layout.fragment_mine;
            case "layout/fragment_repay_plan_0":
                return R.layout.fragment_repay_plan;
            case "layout/item_default_empty_0":
                return R.layout.item_default_empty;
            case "layout/item_empty_0":
                return R.layout.item_empty;
        }
        return 0;
    }
}
