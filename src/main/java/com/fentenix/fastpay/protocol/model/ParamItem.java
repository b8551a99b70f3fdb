package com.fentenix.fastpay.protocol.model;

import com.fentenix.fastpay.message.base.ParamSchema;

/** ParamSchema under the name the pay form uses. */
public class ParamItem extends ParamSchema {
}
