package com.google.android.gms.internal.ads;

import java.util.Map;

public final class l11 implements ts {
    public final m11 l;
    public final lb0 m;

    public l11(m11 manager, ac0 webView) {
        this.l = manager;
        this.m = webView;
    }

    @Override
    public final void a(Object obj, Map map) {
        lb0 source = (lb0) obj;
        ki0 registry = this.l.i;
        lb0 webView = this.m;
        synchronized (registry) {
            registry.n.add(webView);
            webView.U0("/updateActiveView", registry.l.e);
            webView.U0("/untrackActiveViewUnit", registry.l.f);
        }
    }
}
