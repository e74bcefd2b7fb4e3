package app.topic.aztec;

import o.f.b.c_2;

public class AztecTextHolder {

    public c_2 editor;

    public AztecTextHolder() {

    }
}
