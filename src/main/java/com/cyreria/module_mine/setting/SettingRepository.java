/*
 * Declares no members of its own; everything it has comes from BaseModel.
 */
package com.cyreria.module_mine.setting;

import com.cyreria.library_base.base_ac.BaseModel;

public class SettingRepository extends BaseModel {
}
