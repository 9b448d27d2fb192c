package com.google.android.gms.internal.ads;

public final class ll1 implements ho1 {
    public final ua2 a;
    public final b21 b;
    public final ou1 d;
    public final String c;

    public ll1(i70 taskRunner, b21 signals, ou1 clock, String tag) {
        this.a = taskRunner;
        this.b = signals;
        this.d = clock;
        this.c = tag;
    }

    @Override
    public final int a() {
        return 17;
    }

    @Override
    public final va.a_2 c() {
        kl1 task= new kl1(0, this);
        return this.a.L(task);
    }
}
