/*
 * Runnable that builds the owner's e from f when e is null, then calls show unless it is already
 * showing, ignoring any exception.
 */
package com.alipay.sdk.k;

final class b implements Runnable {
    final a_2 a;

    b(a_2 owner) {
        this.a = owner;
    }

    @Override
    public final void run() {
        if (this.a.e == null) {
            this.a.e = this.a.new a_3(this.a.f);
        }
        try {
            if (!this.a.e.isShowing()) {
                this.a.e.show();
            }
        } catch (Exception e) {
        }
    }
}
