/*
 * Defines the string constants for task_toufang callback reporting: request results, event names
 * and error messages. Their three groups line up with the eventName, reqResult and errMsg
 * parameters of IHoistProvider.sendEvent. They are plain top-level constants with no enclosing
 * type, so callers import each one by name.
 */
package com.torbedor.eva.hoist.api

/**
 * 投放回调事件上报常量
 */
//网络请求状态
const val REQUEST_RESULT_SUCCESS = "success"
const val REQUEST_RESULT_FAIL = "fail"

//投放回调的事件名称
const val TASK_TOUFANG_TOUFANGSTART = "task_toufang_toufangstart"
const val TASK_TOUFANG_GETPLAY = "task_toufang_getplay"
const val TASK_TOUFANG_FISTFRAMEPLAY = "task_toufang_fistframeplay"
const val TASK_TOUFANG_STARTPLAY = "task_toufang_startplay"
const val TASK_TOUFANG_FOREGROUND = "task_toufang_foreground"
const val TASK_TOUFANG_BACKGROUND = "task_toufang_background"
const val TASK_TOUFANG_CRASH = "task_toufang_crash"
const val TASK_TOUFANG_EXIT = "task_toufang_exit"
const val TASK_TOUFANG_OPENPLAY = "task_toufang_openplay"

//投放回调的错误信息
const val ERR_MSG_NO_ACTIVE_PAGE = "当前无活跃页面"
const val ERR_MSG_NETWORK_API_ERROR = "投放接口异常"
const val ERR_MSG_INVALID_DATA = "投放数据返回不合规"
const val ERR_MSG_DUPLICATE_REQUEST = "已调起数据"
const val ERR_MSG_ROUTER_STATE_ERROR = "路由跳转异常"
const val ERR_MSG_PLUGIN_STATE_ERROR = "插件跳转异常"
