package baseresources;

public final class R {

    private R() {
    }

    public static final class AttrIds {
        public static int attr1 = 2130968898;
        public static int attr2 = 2130968901;
        public static int attr3 = 2130968897;
        public static int attr4 = 2130968900;
        public static int attr5 = 2130969316;
        public static int attr6 = 2130968895;
        public static int attr7 = 2130968896;
        public static int attr8 = 2130968902;
        public static int attr9 = 2130968893;
        public static int attr10 = 2130968894;
        public static int attr11 = 2130968625;
        public static int attr12 = 2130968891;

        private AttrIds() {
        }
    }

    public static final class StringIdsAlt {
        public static int string1 = 2131099878;
        public static int string2 = 2131099880;
        public static int string3 = 2131099863;
        public static int string4 = 2131099864;

        private StringIdsAlt() {
        }
    }

    public static final class DrawableIds {
        public static int drawable1 = 2131165506;
        public static int drawable12 = 2131165513;
        public static int drawable3 = 2131165520;
        public static int drawable17 = 2131165280;
        public static int drawable10 = 2131165507;
        public static int drawable15 = 2131165283;
        public static int drawable7 = 2131165517;
        public static int drawable19 = 2131165278;
        public static int drawable14 = 2131165516;
        public static int drawable22 = 2131165518;
        public static int drawable21 = 2131165514;
        public static int drawable18 = 2131165281;
        public static int drawable9 = 2131165284;
        public static int drawable20 = 2131165279;
        public static int drawable5 = 2131165512;
        public static int drawable6 = 2131165515;
        public static int drawable4 = 2131165511;
        public static int drawable16 = 2131165509;
        public static int drawable2 = 2131165508;
        public static int drawable11 = 2131165510;
        public static int drawable13 = 2131165282;
        public static int drawable8 = 2131165519;

        private DrawableIds() {
        }
    }

    public static final class ThemeIds {
        public static int theme3 = 2131231086;
        public static int theme7 = 2131231085;
        public static int theme8 = 2131231090;
        public static int theme11 = 2131231080;
        public static int theme5 = 2131231091;
        public static int theme9 = 2131231082;
        public static int theme10 = 2131231083;
        public static int theme2 = 2131231089;
        public static int theme4 = 2131231088;
        public static int theme12 = 2131231081;
        public static int theme1 = 2131231087;
        public static int theme6 = 2131231084;

        private ThemeIds() {
        }
    }

    public static final class BoolIdsAlt {
        public static int bool4 = 2131493196;
        public static int bool6 = 2131493188;
        public static int bool3 = 2131493195;
        public static int bool5 = 2131493187;
        public static int bool1 = 2131493200;
        public static int bool2 = 2131493201;

        private BoolIdsAlt() {
        }
    }

    public static final class IdIdsAlt {
        public static int id20 = 2131297470;
        public static int id10 = 2131298112;
        public static int id22 = 2131296313;
        public static int id16 = 2131297889;
        public static int id3 = 2131297811;
        public static int id15 = 2131298202;
        public static int id18 = 2131298078;
        public static int id17 = 2131296320;
        public static int id28 = 2131298111;
        public static int id27 = 2131298076;
        public static int id6 = 2131297888;
        public static int id14 = 2131297824;
        public static int id9 = 2131298079;
        public static int id19 = 2131298185;
        public static int id21 = 2131297812;
        public static int id11 = 2131297480;
        public static int id8 = 2131298201;
        public static int id1 = 2131298190;
        public static int id13 = 2131298184;
        public static int id5 = 2131297828;
        public static int id2 = 2131297517;
        public static int id7 = 2131298077;
        public static int id26 = 2131296312;
        public static int id25 = 2131296310;
        public static int id24 = 2131298189;
        public static int id23 = 2131296319;
        public static int id4 = 2131298183;
        public static int id12 = 2131297658;

        private IdIdsAlt() {
        }
    }

    public static final class ColorIdsAlt {
        public static int color1 = 2131361813;

        private ColorIdsAlt() {
        }
    }

    public static final class PluralIds {
        public static int plural1 = 2131820689;

        private PluralIds() {
        }
    }

    public static final class IntegerIds {
        public static int integer3 = 2131886662;
        public static int integer4 = 2131886434;
        public static int integer7 = 2131886432;
        public static int integer6 = 2131886431;
        public static int integer2 = 2131886439;
        public static int integer1 = 2131886663;
        public static int integer5 = 2131886437;

        private IntegerIds() {
        }
    }

    public static final class StyleableIds {
        public static int flag31 = 0;
        public static int flag9 = 3;
        public static int flag17 = 3;
        public static int flag8 = 0;
        public static int flag16 = 6;
        public static int flag10 = 2;
        public static int flag5 = 4;
        public static int flag23 = 1;
        public static int flag30 = 0;
        public static int flag6 = 8;
        public static int flag11 = 5;
        public static int flag25 = 1;
        public static int flag22 = 5;
        public static int flag13 = 1;
        public static int flag27 = 2;
        public static int flag28 = 4;
        public static int flag26 = 10;
        public static int flag29 = 11;
        public static int flag15 = 9;
        public static int flag2 = 7;
        public static int flag12 = 7;
        public static int flag14 = 3;
        public static int flag3 = 1;
        public static int flag7 = 8;
        public static int flag19 = 4;
        public static int flag4 = 2;
        public static int flag32 = 5;
        public static int flag18 = 1;
        public static int flag21 = 0;
        public static int flag34 = 6;
        public static int flag33 = 2;
        public static int flag1 = 6;
        public static int flag20 = 0;
        public static int flag24 = 9;
        public static int[] array4 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] array5 = {16843173, 16844052};
        public static int[] array1 = {16843173, 16843551, 2130968625};
        public static int[] array2 = {2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899};
        public static int[] array3 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968891, 2130968900, 2130968901, 2130968902, 2130969316};

        private StyleableIds() {
        }
    }
}
