/*
 * Declares the action names, payload keys and unit codes shared by the control and whoever reads
 * its notifications: action names say what a notification is about, and the other strings name
 * fields inside its JSON payload. As interface fields they are implicitly public static final, and
 * implementing classes also inherit BaseProfile's members. Many values repeat the private action
 * fields of Hs2sControl, so a change here must be mirrored there.
 */
package com.ellelor.communication.control;

public interface Hs2sProfile extends BaseProfile {

    /**
     * Action error
     * <p>
     * 错误通知
     */
    String ACTION_ERROR_HS = "action_error";

    /**
     * Error number and description
     * <p>
     * 错误描述
     */
    String ERROR_NUM_HS = "error_num";
    /**
     * Hs2sControl.checkIdLength puts its text under "describe" (OPERATION_DESCRIBE), not under
     * this key, though it shares error_num.
     */
    String ERROR_DESCRIPTION_HS = "error_description";

    /**
     * Battery
     *
     * 电量
     */
    String ACTION_BATTERY_HS = "battery_hs";
    /**
     * Payload key, separate from the action name ACTION_BATTERY_HS.
     */
    String BATTERY_HS = "battery";

    /**
     * Unit set or obtain
     */
    int UNIT_KG = 1;

    /**
     * 单位
     */
    int UNIT_LB = 2;
    /**
     * Hs2sControl.setUnit forwards these codes 1 to 3 without a range check.
     */
    int UNIT_ST = 3;
    String HS_UNIT_CURRENT = "unit_current";
    String ACTION_SET_UNIT_SUCCESS = "action_set_unit_success";

    /**
     * Local user management
     * <p>
     * 本地用户管理
     */
    String ACTION_GET_USER_INFO = "action_get_user_info";
    String ACTION_CREATE_OR_UPDATE_USER_INFO = "action_create_or_update_user_info";
    String ACTION_DELETE_USER_INFO = "action_delete_user_info";
    /**
     * A single action name covers both tourist and online user selection in Hs2sControl.
     */
    String ACTION_SPECIFY_USERS = "action_specify_users";
    /**
     * Key of the user array in the user-info payload; the USER_INFO_ keys below name fields within
     * it.
     */
    String USER_INFO_ARRAY = "user_info_array";
    String USER_INFO_USER_ID = "user_id";
    String USER_INFO_WEIGHT = "weight";
    String USER_INFO_AGE = "age";
    String USER_INFO_HEIGHT = "height";
    String USER_INFO_GENDER = "gender";
    String USER_INFO_BODYBUILDING = "body_building";
    String USER_INFO_IMPEDANCE = "impedance";
    String USER_INFO_COUNT = "user_info_count";
    String USER_INFO_CREATE_TIME = "create_time";


    /**
     * Obtain offline data
     * <p>
     * 获取离线数据
     */
    String ACTION_HISTORY_DATA_NUM = "action_history_data_num";
    String ACTION_HISTORY_DATA = "action_history_data";
    String ACTION_DELETE_HISTORY_DATA = "action_delete_history_data";
    /**
     * Keys for the result of getOfflineDataCount, which may cover several user ids.
     */
    String HISTORY_DATA_COUNT_ARRAY = "history_data_count_array";
    String HISTORY_DATA_COUNT = "history_data_count";
    String HISTORY_DATA_USER_COUNT = "history_data_user_count";


    /**
     * Anonymous data
     * <p>
     * 匿名数据
     */
    String ACTION_ANONYMOUS_DATA_NUM = "action_anonymous_data_num";
    String ACTION_ANONYMOUS_DATA = "action_anonymous_data";
    String ACTION_DELETE_ANONYMOUS_DATA = "action_delete_anonymous_data";
    String ANONYMOUS_DATA_COUNT = "anonymous_data_count";


    /**
     * Restore factory settings
     * <p>
     * 恢复出厂设置
     */
    String ACTION_RESTORE_FACTORY_SETTINGS = "action_restore_factory_settings";


    /**
     * Device information
     *
     * 设备信息
     */
    String ACTION_GET_DEVICE_INFO = "action_get_device_info";
    String HS_USER_COUNT = "user_count";


    /**
     * Measure data
     *
     * 称量数据
     */
    String ACTION_ONLINE_RESULT = "action_online_result";
    /**
     * Like ACTION_ONLINE_RESULT, this and the next measurement action names appear in no wait list
     * in Hs2sControl.
     */
    String ACTION_BODY_FAT_RESULT = "action_body_fat_result";
    String DATA_BODY_FAT_RESULT = "data_body_fat_result";
    String ACTION_ONLINE_REAL_TIME_WEIGHT = "action_online_real_time_weight";
    String ACTION_MEASURE_FINISH_AT_CRITICAL = "action_measure_finish_at_critical";

    /**
     * Offline data content
     * <p>
     * 离线数据内容
     */
    String DATA_ID = "dataID";
    /**
     * Payload fields are matched by exact string value, so readers should use these constants
     * rather than retyping the strings.
     */
    String DATA_BODY_WATER_RATE = "body_water_rate";
    String DATA_BASAL_METABOLIC_RATE = "basal_metabolic_rate";
    String DATA_VISCERAL_FAT_GRADE = "visceral_fat_grade";
    String DATA_STANDARD_WEIGHT = "standard_weight";
    String DATA_BODY_FIT_PERCENTAGE = "body_fit_percentage";
    String DATA_RIGHT_TIME = "right_time";
    String DATA_WEIGHT_CONTROL = "weight_control";
    String DATA_PROTEIN_RATE = "protein_rate";
    String DATA_SKELETAL_MUSCLE_MASS = "skeletal_muscle_mass";
    String DATA_USER_NUM = "user_num";
    String DATA_BODY_MASS_INDEX = "body_mass_index";
    String DATA_PHYSICAL_AGE = "physical_age";
    String DATA_MUSCLE_MASS = "muscle_mas";
    String DATA_FAT_CONTROL = "fat_control";
    String DATA_MUSCLE_CONTROL = "muscle_control";
    String DATA_BODYBUILDING = "body_building";
    /**
     * DATA_BODYBUILDING, DATA_IMPEDANCE, DATA_AGE, DATA_HEIGHT, DATA_WEIGHT and DATA_GENDER hold
     * the same strings as their USER_INFO_ counterparts.
     */
    String DATA_IMPEDANCE = "impedance";
    String DATA_DE_FAT_WEIGHT = "de_fat_weight";
    String DATA_HEIGHT = "height";
    String DATA_FAT_WEIGHT = "fat_weight";
    String DATA_AGE = "age";
    String DATA_WEIGHT = "weight";
    String DATA_BONE_SALT_CONTENT = "bone_salt_content";
    String DATA_GENDER = "gender";
    String DATA_MEASURE_TIME = "measure_time";
    String DATA_INSTRUCTION_TYPE = "instruction_type";


    /**
     * Operation status
     * <p>
     * 操作状态
     */
    String OPERATION_STATUS = "status";
    /**
     * The same "describe" key that Hs2sControl.checkIdLength uses for its error text.
     */
    String OPERATION_DESCRIBE = "describe";

}
