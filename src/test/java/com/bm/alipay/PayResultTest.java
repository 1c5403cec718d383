package com.bm.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PayResultTest {

    @Test
    public void splitsStatusAndResult() {
        PayResult r = new PayResult("resultStatus={9000};memo={处理成功};result={partner=\"2088\"&sign={x};success=\"true\"}");
        assertEquals("9000", r.getResultStatus());
        assertEquals("partner=\"2088\"&sign={x};success=\"true\"", r.getResult());
        PayResult empty = new PayResult("resultStatus={6001};memo={};result={}");
        assertEquals("6001", empty.getResultStatus());
        assertEquals("", empty.getResult());
        assertNull(new PayResult(null).getResultStatus());
    }
}
