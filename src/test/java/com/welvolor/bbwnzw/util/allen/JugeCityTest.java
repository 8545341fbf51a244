package com.welvolor.bbwnzw.util.allen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The districts the pickers offer map to the codes the forum keeps, and back. */
public class JugeCityTest {

    @Test
    public void pickerDistrictsHaveCodes() {
        String[][] districts = {{"武鸣区", "wuming"}, {"防城区", "fangcheng"}, {"江州区", "jiangzhou"},
                {"宁明县", "ningming"}, {"江南区", "jiangnan"}};
        for (String[] d : districts) {
            assertTrue(d[0], JugeCity.isServiceCity(d[0]));
            assertEquals(d[1], JugeCity.getCityCode(d[0]));
            assertEquals(d[0], JugeCity.getCityName(d[1]));
        }
    }
}
