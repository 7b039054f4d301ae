package com.cyreria.wowowo.activity;

import com.cyreria.module_mine.mine.MineRepository;

/**
 * MainActivity refreshes the cached profile with the same query and local update as the mine tab.
 */
public class MainRepository extends MineRepository {
}
