package com.welvolor.bbwnzw.scratchhome;

import static org.junit.Assert.assertEquals;

import com.welvolor.bbwnzw.other_developer_unkonw_recouce.db.ModuleUtil;
import com.welvolor.bbwnzw.util.lj.NotNetLocalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchHomeDbTest {
    @Test
    public void a() {
        new NotNetLocalData(RuntimeEnvironment.getApplication());
        assertEquals(13, ModuleUtil.queryAllModule(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void b() {
        new NotNetLocalData(RuntimeEnvironment.getApplication());
        assertEquals(13, ModuleUtil.queryAllModule(RuntimeEnvironment.getApplication()).size());
    }
}
