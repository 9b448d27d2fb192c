package com.google.android.gms.internal.ads;

public final class ll extends nn2 implements to2 {
    private static final ll zzb;
    private int zzd;
    private int zzf = 1000;
    private cl zze;
    private jl zzg;
    private al zzh;

    static {
        ll instance = new ll();
        zzb = instance;
        nn2.o(ll.class, instance);
    }

    public static ll w() {
        return zzb;
    }

    @Override
    public final Object t(nn2 other, int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", vj.a, "", ""};
                ll instance = zzb;
                return new cp2(instance, "", objects);
            case 3:
                return new ll();
            case 4:
                return new kl();
            case 5:
                return zzb;
            default:
                return null;
        }
    }
}
