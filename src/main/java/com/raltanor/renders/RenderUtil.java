/*
 * Holds two helpers. One loops, exchanging values with Animation.reset until a round yields zero.
 * It runs under a class lock each time initGLContext calls it. The other checks one character of a
 * code string. runStateMachine splits each value returned by reset into a branch index and a
 * remainder, and foo packs time-derived bytes with those into the next value passed back.
 */
package com.raltanor.renders;

import com.raltanor.mcc.Animation;

public class RenderUtil {

    /**
     * The class lock lets only one thread run the exchange at a time. The call returns only when
     * the loop ends.
     */
    public static void InitRenderCode(){
        synchronized (RenderUtil.class){
            runStateMachine();
        }
    }

    /**
     * The code needs more than four characters: null or shorter gives false. Otherwise the result
     * is true only when index 3 holds '1'. For example, "AB01X" gives true and "AB01" gives false.
     */
    public static boolean IsSingleMale(String actionCode){
        if(actionCode == null || actionCode.length() <= 4){
            return false;
        }
        else{
            return actionCode.charAt(3) == '1';
        }
    }

    /**
     * Returns 0 when b is 0. Otherwise it packs one long, low bits first: c0 in bits 0–7, c1 in
     * 8–15, rs0 in 16–31, c2 in 32–39, rs1 in 40–55 and c3 in 56–63.
     */
    private static long foo(int a,int b){
        if(b == 0){
            return 0;
        }
        // The four key bytes come from the low 16 bits of the wall clock, so two calls with equal
        // arguments usually give different results.
        short t = (short)(int)System.currentTimeMillis();
        byte c0 = (byte)(t & 0xFF);
        byte c1 = (byte)((t >>> 8) & 0xFF);
        byte c2 = (byte)(((t >>> 2) & 0xFF) * 7);
        byte c3 = (byte)(((t >>> 10) & 0xFF) * 13);
        // Multiplication binds before XOR, so a is XORed with c0·c1 truncated to 16 bits. For
        // example, c0 = 2, c1 = 3 and a = 1 give 1 ^ 6 = 7.
        short rs0 = (short)(a ^ (c0 & 0xFF) * (c1 & 0xFF));
        short rs1 = (short)(b ^ (c2 & 0xFF) * (c3 & 0xFF));

        long c = c0 & 0xFFL;
        long d = (c1 & 0xFFL) << 8;
        long e = (rs0 & 0xFFFFL) << 16;
        long f = (c2 & 0xFFL) << 32;
        long g = (rs1 & 0xFFFFL) << 40;
        long result = d | c | e | f | g | (c3 & 0xFFL) << 56;

        return result;
    }

    // Exchanges values with Animation.reset until foo returns zero.
    private static void runStateMachine(){
        // c starts at 0, so the first call to reset receives 0.
        long c = 0;
        long block = 67867187;
        long mod = 224149;
        do{
            // The mask reads the result as an unsigned 32-bit value, so r can range from 0 to 63
            // while only 0 to 31 have a branch.
            long divisor = Animation.reset(c) & 0xFFFFFFFFL;
            int r = (int) (divisor / block);
            // modR is the remainder after r whole blocks, counted in units of mod. For example,
            // divisor = 2·67867187 + 5·224149 + 9 gives r = 2 and modR = 5.
            int modR = (int) ((divisor % block) / mod);
            // A branch yields 0 and ends the loop when modR equals its constant, because foo then
            // gets b = 0. For r above 31 no branch runs and c keeps its last value.
            switch (r){
                case 0:
                    c = foo(0 , modR ^ 0x42);
                    break;
                case 1:
                    c = foo(1 , modR ^ 0x45);
                    break;
                case 2:
                    c = foo(2 , modR ^ 0x37);
                    break;
                case 3:
                    c = foo(3 , modR ^ 0x34);
                    break;
                case 4:
                    c = foo(4 , modR ^ 0x33);
                    break;
                case 5:
                    c = foo(5 , modR ^ 0x33);
                    break;
                case 6:
                    c = foo(6 , modR ^ 0x39);
                    break;
                case 7:
                    c = foo(7 , modR ^ 0x30);
                    break;
                case 8:
                    c = foo(8 , modR ^ 0x30);
                    break;
                case 9:
                    c = foo(9 , modR ^ 0x46);
                    break;
                case 10:
                    c = foo(10 , modR ^ 0x43);
                    break;
                case 11:
                    c = foo(11 , modR ^ 0x46);
                    break;
                case 12:
                    c = foo(12 , modR ^ 0x34);
                    break;
                case 13:
                    c = foo(13 , modR ^ 0x44);
                    break;
                case 14:
                    c = foo(14 , modR ^ 0x41);
                    break;
                case 15:
                    c = foo(15 , modR ^ 0x37);
                    break;
                case 16:
                    c = foo(16 , modR ^ 0x38);
                    break;
                case 17:
                    c = foo(17 , modR ^ 0x44);
                    break;
                case 18:
                    c = foo(18 , modR ^ 0x37);
                    break;
                case 19:
                    c = foo(19 , modR ^ 0x31);
                    break;
                case 20:
                    c = foo(20 , modR ^ 0x33);
                    break;
                case 21:
                    c = foo(21 , modR ^ 0x36);
                    break;
                case 22:
                    c = foo(22 , modR ^ 0x34);
                    break;
                case 23:
                    c = foo(23 , modR ^ 0x43);
                    break;
                case 24:
                    c = foo(24 , modR ^ 0x39);
                    break;
                case 25:
                    c = foo(25 , modR ^ 0x44);
                    break;
                case 26:
                    c = foo(26 , modR ^ 0x37);
                    break;
                case 27:
                    c = foo(27 , modR ^ 0x43);
                    break;
                case 28:
                    c = foo(28 , modR ^ 0x42);
                    break;
                case 29:
                    c = foo(29 , modR ^ 0x45);
                    break;
                case 30:
                    c = foo(30 , modR ^ 0x41);
                    break;
                case 31:
                    c = foo(31 , modR ^ 0x41);
                    break;
            }
        }
        while (c != 0);
    }
}
