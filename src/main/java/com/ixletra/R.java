package com.ixletra;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int starCount = 0x7f0302ed;

    public static final int starImageSize = 0x7f0302ee;

    public static final int starNormal = 0x7f0302ef;

    public static final int starSelect = 0x7f0302f0;

    public static final int starStep = 0x7f0302f1;
  }

  public static final class color {
    private color() {}

    public static final int color_000000 = 0x7f050032;

    public static final int color_374f6b = 0x7f050033;

    public static final int color_3b8ef4 = 0x7f050034;

    public static final int color_454545 = 0x7f050035;

    public static final int color_4A8FB8 = 0x7f050036;

    public static final int color_707070 = 0x7f050037;

    public static final int color_72C3D4 = 0x7f050038;

    public static final int color_7e7e7e = 0x7f050039;

    public static final int color_8a8a8a = 0x7f05003a;

    public static final int color_a19d9d = 0x7f05003b;

    public static final int color_ada393 = 0x7f05003c;

    public static final int color_bdcff5 = 0x7f05003d;

    public static final int color_cecece = 0x7f05003e;

    public static final int color_d7d7d7 = 0x7f05003f;

    public static final int color_d9d9d9 = 0x7f050040;

    public static final int color_e3e3e3 = 0x7f050041;

    public static final int color_e4e4e4 = 0x7f050042;

    public static final int color_f4f4f4 = 0x7f050043;

    public static final int color_f6f6f6 = 0x7f050044;

    public static final int color_ff0000 = 0x7f050045;

    public static final int color_ffffff = 0x7f050046;

    public static final int transparent = 0x7f050104;
  }

  public static final class dimen {
    private dimen() {}

    public static final int common_margin = 0x7f060066;

    public static final int dp_0 = 0x7f0600a0;

    public static final int dp_0_1 = 0x7f0600a1;

    public static final int dp_0_5 = 0x7f0600a2;

    public static final int dp_1 = 0x7f0600a3;

    public static final int dp_10 = 0x7f0600a4;

    public static final int dp_100 = 0x7f0600a5;

    public static final int dp_101 = 0x7f0600a6;

    public static final int dp_102 = 0x7f0600a7;

    public static final int dp_103 = 0x7f0600a8;

    public static final int dp_104 = 0x7f0600a9;

    public static final int dp_105 = 0x7f0600aa;

    public static final int dp_106 = 0x7f0600ab;

    public static final int dp_107 = 0x7f0600ac;

    public static final int dp_108 = 0x7f0600ad;

    public static final int dp_109 = 0x7f0600ae;

    public static final int dp_11 = 0x7f0600af;

    public static final int dp_110 = 0x7f0600b0;

    public static final int dp_111 = 0x7f0600b1;

    public static final int dp_112 = 0x7f0600b2;

    public static final int dp_113 = 0x7f0600b3;

    public static final int dp_114 = 0x7f0600b4;

    public static final int dp_115 = 0x7f0600b5;

    public static final int dp_116 = 0x7f0600b6;

    public static final int dp_117 = 0x7f0600b7;

    public static final int dp_118 = 0x7f0600b8;

    public static final int dp_119 = 0x7f0600b9;

    public static final int dp_12 = 0x7f0600ba;

    public static final int dp_120 = 0x7f0600bb;

    public static final int dp_121 = 0x7f0600bc;

    public static final int dp_122 = 0x7f0600bd;

    public static final int dp_123 = 0x7f0600be;

    public static final int dp_124 = 0x7f0600bf;

    public static final int dp_125 = 0x7f0600c0;

    public static final int dp_126 = 0x7f0600c1;

    public static final int dp_127 = 0x7f0600c2;

    public static final int dp_128 = 0x7f0600c3;

    public static final int dp_129 = 0x7f0600c4;

    public static final int dp_13 = 0x7f0600c5;

    public static final int dp_130 = 0x7f0600c6;

    public static final int dp_131 = 0x7f0600c7;

    public static final int dp_132 = 0x7f0600c8;

    public static final int dp_133 = 0x7f0600c9;

    public static final int dp_134 = 0x7f0600ca;

    public static final int dp_135 = 0x7f0600cb;

    public static final int dp_136 = 0x7f0600cc;

    public static final int dp_137 = 0x7f0600cd;

    public static final int dp_138 = 0x7f0600ce;

    public static final int dp_139 = 0x7f0600cf;

    public static final int dp_14 = 0x7f0600d0;

    public static final int dp_140 = 0x7f0600d1;

    public static final int dp_141 = 0x7f0600d2;

    public static final int dp_142 = 0x7f0600d3;

    public static final int dp_143 = 0x7f0600d4;

    public static final int dp_144 = 0x7f0600d5;

    public static final int dp_145 = 0x7f0600d6;

    public static final int dp_146 = 0x7f0600d7;

    public static final int dp_147 = 0x7f0600d8;

    public static final int dp_148 = 0x7f0600d9;

    public static final int dp_149 = 0x7f0600da;

    public static final int dp_15 = 0x7f0600db;

    public static final int dp_150 = 0x7f0600dc;

    public static final int dp_151 = 0x7f0600dd;

    public static final int dp_152 = 0x7f0600de;

    public static final int dp_153 = 0x7f0600df;

    public static final int dp_154 = 0x7f0600e0;

    public static final int dp_155 = 0x7f0600e1;

    public static final int dp_156 = 0x7f0600e2;

    public static final int dp_157 = 0x7f0600e3;

    public static final int dp_158 = 0x7f0600e4;

    public static final int dp_159 = 0x7f0600e5;

    public static final int dp_16 = 0x7f0600e6;

    public static final int dp_160 = 0x7f0600e7;

    public static final int dp_161 = 0x7f0600e8;

    public static final int dp_162 = 0x7f0600e9;

    public static final int dp_163 = 0x7f0600ea;

    public static final int dp_164 = 0x7f0600eb;

    public static final int dp_165 = 0x7f0600ec;

    public static final int dp_166 = 0x7f0600ed;

    public static final int dp_167 = 0x7f0600ee;

    public static final int dp_168 = 0x7f0600ef;

    public static final int dp_169 = 0x7f0600f0;

    public static final int dp_17 = 0x7f0600f1;

    public static final int dp_170 = 0x7f0600f2;

    public static final int dp_171 = 0x7f0600f3;

    public static final int dp_172 = 0x7f0600f4;

    public static final int dp_173 = 0x7f0600f5;

    public static final int dp_174 = 0x7f0600f6;

    public static final int dp_175 = 0x7f0600f7;

    public static final int dp_176 = 0x7f0600f8;

    public static final int dp_177 = 0x7f0600f9;

    public static final int dp_178 = 0x7f0600fa;

    public static final int dp_179 = 0x7f0600fb;

    public static final int dp_18 = 0x7f0600fc;

    public static final int dp_180 = 0x7f0600fd;

    public static final int dp_181 = 0x7f0600fe;

    public static final int dp_182 = 0x7f0600ff;

    public static final int dp_183 = 0x7f060100;

    public static final int dp_184 = 0x7f060101;

    public static final int dp_185 = 0x7f060102;

    public static final int dp_186 = 0x7f060103;

    public static final int dp_187 = 0x7f060104;

    public static final int dp_188 = 0x7f060105;

    public static final int dp_189 = 0x7f060106;

    public static final int dp_19 = 0x7f060107;

    public static final int dp_190 = 0x7f060108;

    public static final int dp_191 = 0x7f060109;

    public static final int dp_192 = 0x7f06010a;

    public static final int dp_193 = 0x7f06010b;

    public static final int dp_194 = 0x7f06010c;

    public static final int dp_195 = 0x7f06010d;

    public static final int dp_196 = 0x7f06010e;

    public static final int dp_197 = 0x7f06010f;

    public static final int dp_198 = 0x7f060110;

    public static final int dp_199 = 0x7f060111;

    public static final int dp_1_5 = 0x7f060112;

    public static final int dp_2 = 0x7f060113;

    public static final int dp_20 = 0x7f060114;

    public static final int dp_200 = 0x7f060115;

    public static final int dp_201 = 0x7f060116;

    public static final int dp_202 = 0x7f060117;

    public static final int dp_203 = 0x7f060118;

    public static final int dp_204 = 0x7f060119;

    public static final int dp_205 = 0x7f06011a;

    public static final int dp_206 = 0x7f06011b;

    public static final int dp_207 = 0x7f06011c;

    public static final int dp_208 = 0x7f06011d;

    public static final int dp_209 = 0x7f06011e;

    public static final int dp_21 = 0x7f06011f;

    public static final int dp_210 = 0x7f060120;

    public static final int dp_211 = 0x7f060121;

    public static final int dp_212 = 0x7f060122;

    public static final int dp_213 = 0x7f060123;

    public static final int dp_214 = 0x7f060124;

    public static final int dp_215 = 0x7f060125;

    public static final int dp_216 = 0x7f060126;

    public static final int dp_217 = 0x7f060127;

    public static final int dp_218 = 0x7f060128;

    public static final int dp_219 = 0x7f060129;

    public static final int dp_22 = 0x7f06012a;

    public static final int dp_220 = 0x7f06012b;

    public static final int dp_221 = 0x7f06012c;

    public static final int dp_222 = 0x7f06012d;

    public static final int dp_223 = 0x7f06012e;

    public static final int dp_224 = 0x7f06012f;

    public static final int dp_225 = 0x7f060130;

    public static final int dp_226 = 0x7f060131;

    public static final int dp_227 = 0x7f060132;

    public static final int dp_228 = 0x7f060133;

    public static final int dp_229 = 0x7f060134;

    public static final int dp_23 = 0x7f060135;

    public static final int dp_230 = 0x7f060136;

    public static final int dp_231 = 0x7f060137;

    public static final int dp_232 = 0x7f060138;

    public static final int dp_233 = 0x7f060139;

    public static final int dp_234 = 0x7f06013a;

    public static final int dp_235 = 0x7f06013b;

    public static final int dp_236 = 0x7f06013c;

    public static final int dp_237 = 0x7f06013d;

    public static final int dp_238 = 0x7f06013e;

    public static final int dp_239 = 0x7f06013f;

    public static final int dp_24 = 0x7f060140;

    public static final int dp_240 = 0x7f060141;

    public static final int dp_241 = 0x7f060142;

    public static final int dp_242 = 0x7f060143;

    public static final int dp_243 = 0x7f060144;

    public static final int dp_244 = 0x7f060145;

    public static final int dp_245 = 0x7f060146;

    public static final int dp_246 = 0x7f060147;

    public static final int dp_247 = 0x7f060148;

    public static final int dp_248 = 0x7f060149;

    public static final int dp_249 = 0x7f06014a;

    public static final int dp_25 = 0x7f06014b;

    public static final int dp_250 = 0x7f06014c;

    public static final int dp_251 = 0x7f06014d;

    public static final int dp_252 = 0x7f06014e;

    public static final int dp_253 = 0x7f06014f;

    public static final int dp_254 = 0x7f060150;

    public static final int dp_255 = 0x7f060151;

    public static final int dp_256 = 0x7f060152;

    public static final int dp_257 = 0x7f060153;

    public static final int dp_258 = 0x7f060154;

    public static final int dp_259 = 0x7f060155;

    public static final int dp_26 = 0x7f060156;

    public static final int dp_260 = 0x7f060157;

    public static final int dp_261 = 0x7f060158;

    public static final int dp_262 = 0x7f060159;

    public static final int dp_263 = 0x7f06015a;

    public static final int dp_264 = 0x7f06015b;

    public static final int dp_265 = 0x7f06015c;

    public static final int dp_266 = 0x7f06015d;

    public static final int dp_267 = 0x7f06015e;

    public static final int dp_268 = 0x7f06015f;

    public static final int dp_269 = 0x7f060160;

    public static final int dp_27 = 0x7f060161;

    public static final int dp_270 = 0x7f060162;

    public static final int dp_271 = 0x7f060163;

    public static final int dp_272 = 0x7f060164;

    public static final int dp_273 = 0x7f060165;

    public static final int dp_274 = 0x7f060166;

    public static final int dp_275 = 0x7f060167;

    public static final int dp_276 = 0x7f060168;

    public static final int dp_277 = 0x7f060169;

    public static final int dp_278 = 0x7f06016a;

    public static final int dp_279 = 0x7f06016b;

    public static final int dp_28 = 0x7f06016c;

    public static final int dp_280 = 0x7f06016d;

    public static final int dp_281 = 0x7f06016e;

    public static final int dp_282 = 0x7f06016f;

    public static final int dp_283 = 0x7f060170;

    public static final int dp_284 = 0x7f060171;

    public static final int dp_285 = 0x7f060172;

    public static final int dp_286 = 0x7f060173;

    public static final int dp_287 = 0x7f060174;

    public static final int dp_288 = 0x7f060175;

    public static final int dp_289 = 0x7f060176;

    public static final int dp_29 = 0x7f060177;

    public static final int dp_290 = 0x7f060178;

    public static final int dp_291 = 0x7f060179;

    public static final int dp_292 = 0x7f06017a;

    public static final int dp_293 = 0x7f06017b;

    public static final int dp_294 = 0x7f06017c;

    public static final int dp_295 = 0x7f06017d;

    public static final int dp_296 = 0x7f06017e;

    public static final int dp_297 = 0x7f06017f;

    public static final int dp_298 = 0x7f060180;

    public static final int dp_299 = 0x7f060181;

    public static final int dp_2_5 = 0x7f060182;

    public static final int dp_3 = 0x7f060183;

    public static final int dp_30 = 0x7f060184;

    public static final int dp_300 = 0x7f060185;

    public static final int dp_301 = 0x7f060186;

    public static final int dp_302 = 0x7f060187;

    public static final int dp_303 = 0x7f060188;

    public static final int dp_304 = 0x7f060189;

    public static final int dp_305 = 0x7f06018a;

    public static final int dp_306 = 0x7f06018b;

    public static final int dp_307 = 0x7f06018c;

    public static final int dp_308 = 0x7f06018d;

    public static final int dp_309 = 0x7f06018e;

    public static final int dp_31 = 0x7f06018f;

    public static final int dp_310 = 0x7f060190;

    public static final int dp_311 = 0x7f060191;

    public static final int dp_312 = 0x7f060192;

    public static final int dp_313 = 0x7f060193;

    public static final int dp_314 = 0x7f060194;

    public static final int dp_315 = 0x7f060195;

    public static final int dp_316 = 0x7f060196;

    public static final int dp_317 = 0x7f060197;

    public static final int dp_318 = 0x7f060198;

    public static final int dp_319 = 0x7f060199;

    public static final int dp_32 = 0x7f06019a;

    public static final int dp_320 = 0x7f06019b;

    public static final int dp_321 = 0x7f06019c;

    public static final int dp_322 = 0x7f06019d;

    public static final int dp_323 = 0x7f06019e;

    public static final int dp_324 = 0x7f06019f;

    public static final int dp_325 = 0x7f0601a0;

    public static final int dp_326 = 0x7f0601a1;

    public static final int dp_327 = 0x7f0601a2;

    public static final int dp_328 = 0x7f0601a3;

    public static final int dp_329 = 0x7f0601a4;

    public static final int dp_33 = 0x7f0601a5;

    public static final int dp_330 = 0x7f0601a6;

    public static final int dp_331 = 0x7f0601a7;

    public static final int dp_332 = 0x7f0601a8;

    public static final int dp_333 = 0x7f0601a9;

    public static final int dp_334 = 0x7f0601aa;

    public static final int dp_335 = 0x7f0601ab;

    public static final int dp_336 = 0x7f0601ac;

    public static final int dp_337 = 0x7f0601ad;

    public static final int dp_338 = 0x7f0601ae;

    public static final int dp_339 = 0x7f0601af;

    public static final int dp_34 = 0x7f0601b0;

    public static final int dp_340 = 0x7f0601b1;

    public static final int dp_341 = 0x7f0601b2;

    public static final int dp_342 = 0x7f0601b3;

    public static final int dp_343 = 0x7f0601b4;

    public static final int dp_344 = 0x7f0601b5;

    public static final int dp_345 = 0x7f0601b6;

    public static final int dp_346 = 0x7f0601b7;

    public static final int dp_347 = 0x7f0601b8;

    public static final int dp_348 = 0x7f0601b9;

    public static final int dp_349 = 0x7f0601ba;

    public static final int dp_35 = 0x7f0601bb;

    public static final int dp_350 = 0x7f0601bc;

    public static final int dp_351 = 0x7f0601bd;

    public static final int dp_352 = 0x7f0601be;

    public static final int dp_353 = 0x7f0601bf;

    public static final int dp_354 = 0x7f0601c0;

    public static final int dp_355 = 0x7f0601c1;

    public static final int dp_356 = 0x7f0601c2;

    public static final int dp_357 = 0x7f0601c3;

    public static final int dp_358 = 0x7f0601c4;

    public static final int dp_359 = 0x7f0601c5;

    public static final int dp_36 = 0x7f0601c6;

    public static final int dp_360 = 0x7f0601c7;

    public static final int dp_365 = 0x7f0601c8;

    public static final int dp_37 = 0x7f0601c9;

    public static final int dp_370 = 0x7f0601ca;

    public static final int dp_38 = 0x7f0601cb;

    public static final int dp_39 = 0x7f0601cc;

    public static final int dp_3_5 = 0x7f0601cd;

    public static final int dp_4 = 0x7f0601ce;

    public static final int dp_40 = 0x7f0601cf;

    public static final int dp_400 = 0x7f0601d0;

    public static final int dp_41 = 0x7f0601d1;

    public static final int dp_410 = 0x7f0601d2;

    public static final int dp_42 = 0x7f0601d3;

    public static final int dp_422 = 0x7f0601d4;

    public static final int dp_43 = 0x7f0601d5;

    public static final int dp_44 = 0x7f0601d6;

    public static final int dp_45 = 0x7f0601d7;

    public static final int dp_46 = 0x7f0601d8;

    public static final int dp_47 = 0x7f0601d9;

    public static final int dp_472 = 0x7f0601da;

    public static final int dp_48 = 0x7f0601db;

    public static final int dp_49 = 0x7f0601dc;

    public static final int dp_4_5 = 0x7f0601dd;

    public static final int dp_5 = 0x7f0601de;

    public static final int dp_50 = 0x7f0601df;

    public static final int dp_500 = 0x7f0601e0;

    public static final int dp_51 = 0x7f0601e1;

    public static final int dp_52 = 0x7f0601e2;

    public static final int dp_53 = 0x7f0601e3;

    public static final int dp_54 = 0x7f0601e4;

    public static final int dp_55 = 0x7f0601e5;

    public static final int dp_56 = 0x7f0601e6;

    public static final int dp_57 = 0x7f0601e7;

    public static final int dp_58 = 0x7f0601e8;

    public static final int dp_59 = 0x7f0601e9;

    public static final int dp_6 = 0x7f0601ea;

    public static final int dp_60 = 0x7f0601eb;

    public static final int dp_600 = 0x7f0601ec;

    public static final int dp_61 = 0x7f0601ed;

    public static final int dp_62 = 0x7f0601ee;

    public static final int dp_63 = 0x7f0601ef;

    public static final int dp_64 = 0x7f0601f0;

    public static final int dp_640 = 0x7f0601f1;

    public static final int dp_65 = 0x7f0601f2;

    public static final int dp_66 = 0x7f0601f3;

    public static final int dp_67 = 0x7f0601f4;

    public static final int dp_68 = 0x7f0601f5;

    public static final int dp_69 = 0x7f0601f6;

    public static final int dp_7 = 0x7f0601f7;

    public static final int dp_70 = 0x7f0601f8;

    public static final int dp_71 = 0x7f0601f9;

    public static final int dp_72 = 0x7f0601fa;

    public static final int dp_720 = 0x7f0601fb;

    public static final int dp_73 = 0x7f0601fc;

    public static final int dp_74 = 0x7f0601fd;

    public static final int dp_75 = 0x7f0601fe;

    public static final int dp_76 = 0x7f0601ff;

    public static final int dp_77 = 0x7f060200;

    public static final int dp_78 = 0x7f060201;

    public static final int dp_79 = 0x7f060202;

    public static final int dp_8 = 0x7f060203;

    public static final int dp_80 = 0x7f060204;

    public static final int dp_81 = 0x7f060205;

    public static final int dp_82 = 0x7f060206;

    public static final int dp_83 = 0x7f060207;

    public static final int dp_84 = 0x7f060208;

    public static final int dp_85 = 0x7f060209;

    public static final int dp_86 = 0x7f06020a;

    public static final int dp_87 = 0x7f06020b;

    public static final int dp_88 = 0x7f06020c;

    public static final int dp_89 = 0x7f06020d;

    public static final int dp_9 = 0x7f06020e;

    public static final int dp_90 = 0x7f06020f;

    public static final int dp_91 = 0x7f060210;

    public static final int dp_92 = 0x7f060211;

    public static final int dp_93 = 0x7f060212;

    public static final int dp_94 = 0x7f060213;

    public static final int dp_95 = 0x7f060214;

    public static final int dp_96 = 0x7f060215;

    public static final int dp_97 = 0x7f060216;

    public static final int dp_98 = 0x7f060217;

    public static final int dp_99 = 0x7f060218;

    public static final int dp_m_1 = 0x7f060219;

    public static final int dp_m_10 = 0x7f06021a;

    public static final int dp_m_12 = 0x7f06021b;

    public static final int dp_m_2 = 0x7f06021c;

    public static final int dp_m_20 = 0x7f06021d;

    public static final int dp_m_30 = 0x7f06021e;

    public static final int dp_m_5 = 0x7f06021f;

    public static final int dp_m_60 = 0x7f060220;

    public static final int dp_m_8 = 0x7f060221;

    public static final int sp_10 = 0x7f060324;

    public static final int sp_11 = 0x7f060325;

    public static final int sp_12 = 0x7f060326;

    public static final int sp_13 = 0x7f060327;

    public static final int sp_14 = 0x7f060328;

    public static final int sp_15 = 0x7f060329;

    public static final int sp_16 = 0x7f06032a;

    public static final int sp_17 = 0x7f06032b;

    public static final int sp_18 = 0x7f06032c;

    public static final int sp_19 = 0x7f06032d;

    public static final int sp_20 = 0x7f06032e;

    public static final int sp_21 = 0x7f06032f;

    public static final int sp_22 = 0x7f060330;

    public static final int sp_23 = 0x7f060331;

    public static final int sp_24 = 0x7f060332;

    public static final int sp_25 = 0x7f060333;

    public static final int sp_28 = 0x7f060334;

    public static final int sp_30 = 0x7f060335;

    public static final int sp_32 = 0x7f060336;

    public static final int sp_34 = 0x7f060337;

    public static final int sp_36 = 0x7f060338;

    public static final int sp_38 = 0x7f060339;

    public static final int sp_40 = 0x7f06033a;

    public static final int sp_42 = 0x7f06033b;

    public static final int sp_48 = 0x7f06033c;

    public static final int sp_6 = 0x7f06033d;

    public static final int sp_7 = 0x7f06033e;

    public static final int sp_8 = 0x7f06033f;

    public static final int sp_9 = 0x7f060340;
  }

  public static final class drawable {
    private drawable() {}

    public static final int aaa = 0x7f070006;

    public static final int ad_bg = 0x7f07005d;

    public static final int border_server_result = 0x7f070062;

    public static final int calendar_selector = 0x7f07006b;

    public static final int create_item_bg1 = 0x7f070096;

    public static final int create_select_tab_bg = 0x7f070097;

    public static final int create_tab_bg = 0x7f070098;

    public static final int dialog_watting_bg = 0x7f07009e;

    public static final int edit_bg = 0x7f07009f;

    public static final int history_item_bottom = 0x7f0700a2;

    public static final int history_item_fill = 0x7f0700a3;

    public static final int history_item_top = 0x7f0700a4;

    public static final int ic_launcher_background = 0x7f0700a7;

    public static final int ic_scan_share = 0x7f0700ac;

    public static final int icon_add_contact = 0x7f0700ad;

    public static final int icon_back_white = 0x7f0700ae;

    public static final int icon_barcode = 0x7f0700af;

    public static final int icon_big = 0x7f0700b0;

    public static final int icon_calendar_check = 0x7f0700b1;

    public static final int icon_calendar_check_no = 0x7f0700b2;

    public static final int icon_calender = 0x7f0700b3;

    public static final int icon_camera = 0x7f0700b4;

    public static final int icon_clipboard = 0x7f0700b5;

    public static final int icon_close = 0x7f0700b6;

    public static final int icon_copy = 0x7f0700b7;

    public static final int icon_create_barcode = 0x7f0700b8;

    public static final int icon_create_calender = 0x7f0700b9;

    public static final int icon_create_email = 0x7f0700ba;

    public static final int icon_create_font = 0x7f0700bb;

    public static final int icon_create_link = 0x7f0700bc;

    public static final int icon_create_location = 0x7f0700bd;

    public static final int icon_create_phone = 0x7f0700be;

    public static final int icon_create_sms = 0x7f0700bf;

    public static final int icon_create_user = 0x7f0700c0;

    public static final int icon_create_wifi = 0x7f0700c1;

    public static final int icon_download = 0x7f0700c2;

    public static final int icon_drop = 0x7f0700c3;

    public static final int icon_edit_normal = 0x7f0700c4;

    public static final int icon_email = 0x7f0700c5;

    public static final int icon_empty = 0x7f0700c6;

    public static final int icon_feedback = 0x7f0700c7;

    public static final int icon_flash_close = 0x7f0700c8;

    public static final int icon_flash_open = 0x7f0700c9;

    public static final int icon_history_delete = 0x7f0700ca;

    public static final int icon_history_edit = 0x7f0700cb;

    public static final int icon_history_menu = 0x7f0700cc;

    public static final int icon_history_more = 0x7f0700cd;

    public static final int icon_history_normal = 0x7f0700ce;

    public static final int icon_history_search = 0x7f0700cf;

    public static final int icon_history_select = 0x7f0700d0;

    public static final int icon_input_barcode = 0x7f0700d1;

    public static final int icon_input_calendar = 0x7f0700d2;

    public static final int icon_input_email = 0x7f0700d3;

    public static final int icon_input_location = 0x7f0700d4;

    public static final int icon_input_phone = 0x7f0700d5;

    public static final int icon_input_save = 0x7f0700d6;

    public static final int icon_input_sms = 0x7f0700d7;

    public static final int icon_input_submit = 0x7f0700d8;

    public static final int icon_input_text = 0x7f0700d9;

    public static final int icon_input_url = 0x7f0700da;

    public static final int icon_input_user = 0x7f0700db;

    public static final int icon_input_wifi = 0x7f0700dc;

    public static final int icon_inter_right = 0x7f0700dd;

    public static final int icon_is_vip = 0x7f0700de;

    public static final int icon_link = 0x7f0700df;

    public static final int icon_loading = 0x7f0700e0;

    public static final int icon_location = 0x7f0700e1;

    public static final int icon_logo = 0x7f0700e2;

    public static final int icon_menu = 0x7f0700e3;

    public static final int icon_menu_calender = 0x7f0700e4;

    public static final int icon_menu_directions = 0x7f0700e5;

    public static final int icon_menu_edit = 0x7f0700e6;

    public static final int icon_menu_edit_checked = 0x7f0700e7;

    public static final int icon_menu_email = 0x7f0700e8;

    public static final int icon_menu_location = 0x7f0700e9;

    public static final int icon_menu_logo = 0x7f0700ea;

    public static final int icon_menu_phone = 0x7f0700eb;

    public static final int icon_menu_photo = 0x7f0700ec;

    public static final int icon_menu_sms = 0x7f0700ed;

    public static final int icon_menu_wifi = 0x7f0700ee;

    public static final int icon_more = 0x7f0700ef;

    public static final int icon_more_history = 0x7f0700f0;

    public static final int icon_more_normal = 0x7f0700f1;

    public static final int icon_move = 0x7f0700f2;

    public static final int icon_no_vip = 0x7f0700f3;

    public static final int icon_op_delete = 0x7f0700f4;

    public static final int icon_op_edit = 0x7f0700f5;

    public static final int icon_open = 0x7f0700f6;

    public static final int icon_phone = 0x7f0700f7;

    public static final int icon_product = 0x7f0700f8;

    public static final int icon_rate_us = 0x7f0700f9;

    public static final int icon_remove_ad = 0x7f0700fa;

    public static final int icon_safe = 0x7f0700fb;

    public static final int icon_save = 0x7f0700fc;

    public static final int icon_scan = 0x7f0700fd;

    public static final int icon_scan_copy = 0x7f0700fe;

    public static final int icon_scan_edit = 0x7f0700ff;

    public static final int icon_scan_open = 0x7f070100;

    public static final int icon_scan_photo = 0x7f070101;

    public static final int icon_scan_select = 0x7f070102;

    public static final int icon_search = 0x7f070103;

    public static final int icon_search_calendar = 0x7f070104;

    public static final int icon_search_contact = 0x7f070105;

    public static final int icon_search_del = 0x7f070106;

    public static final int icon_search_email = 0x7f070107;

    public static final int icon_search_geo = 0x7f070108;

    public static final int icon_search_phone = 0x7f070109;

    public static final int icon_search_sms = 0x7f07010a;

    public static final int icon_search_text = 0x7f07010b;

    public static final int icon_search_url = 0x7f07010c;

    public static final int icon_search_wifi = 0x7f07010d;

    public static final int icon_share = 0x7f07010e;

    public static final int icon_small = 0x7f07010f;

    public static final int icon_sms = 0x7f070110;

    public static final int icon_star = 0x7f070111;

    public static final int icon_star_check = 0x7f070112;

    public static final int icon_submit = 0x7f070113;

    public static final int icon_text = 0x7f070114;

    public static final int icon_top_create = 0x7f070115;

    public static final int icon_top_create_no = 0x7f070116;

    public static final int icon_top_history = 0x7f070117;

    public static final int icon_top_history_no = 0x7f070118;

    public static final int icon_top_menu_no = 0x7f070119;

    public static final int icon_top_scan_no = 0x7f07011a;

    public static final int icon_upload = 0x7f07011b;

    public static final int icon_url_error = 0x7f07011c;

    public static final int icon_url_no = 0x7f07011d;

    public static final int icon_user = 0x7f07011e;

    public static final int icon_vip = 0x7f07011f;

    public static final int icon_vip_back = 0x7f070120;

    public static final int icon_vip_gou = 0x7f070121;

    public static final int icon_vip_logo = 0x7f070122;

    public static final int icon_wifi = 0x7f070123;

    public static final int message_bg = 0x7f07012e;

    public static final int popup_background = 0x7f07014f;

    public static final int qr_code_bg = 0x7f070150;

    public static final int scan_line = 0x7f070151;

    public static final int scan_point = 0x7f070152;

    public static final int shape_d55c58_soild_4 = 0x7f070153;

    public static final int shape_ecd4d6_soild_5 = 0x7f070154;

    public static final int shape_eeeef1_soild_4 = 0x7f070155;

    public static final int shape_ffeeeef1_soild_4 = 0x7f070156;

    public static final int shape_ffffff = 0x7f070157;

    public static final int shape_ffffff_soild_4 = 0x7f070158;

    public static final int vip_price_bottom_bg = 0x7f07015c;

    public static final int vip_price_top_bg = 0x7f07015d;
  }

  public static final class id {
    private id() {}

    public static final int button = 0x7f080062;

    public static final int checkbox = 0x7f08006c;

    public static final int container = 0x7f080086;

    public static final int content = 0x7f080087;

    public static final int dialog_loading_view = 0x7f08009d;

    public static final int drawerLayout = 0x7f0800ab;

    public static final int editText = 0x7f0800b0;

    public static final int et_address = 0x7f0800b8;

    public static final int et_body = 0x7f0800b9;

    public static final int et_dest = 0x7f0800ba;

    public static final int et_email = 0x7f0800bb;

    public static final int et_lat = 0x7f0800bc;

    public static final int et_location = 0x7f0800bd;

    public static final int et_lon = 0x7f0800be;

    public static final int et_message = 0x7f0800bf;

    public static final int et_name = 0x7f0800c0;

    public static final int et_notes = 0x7f0800c1;

    public static final int et_organization = 0x7f0800c2;

    public static final int et_password = 0x7f0800c3;

    public static final int et_phone = 0x7f0800c4;

    public static final int et_query = 0x7f0800c5;

    public static final int et_subject = 0x7f0800c6;

    public static final int fl_ad_container = 0x7f0800d3;

    public static final int fl_container = 0x7f0800d4;

    public static final int gesture_view = 0x7f0800d9;

    public static final int icon = 0x7f0800e7;

    public static final int imageView = 0x7f0800ee;

    public static final int iv_back = 0x7f0800f5;

    public static final int iv_code = 0x7f0800f6;

    public static final int iv_create = 0x7f0800f7;

    public static final int iv_del = 0x7f0800f8;

    public static final int iv_delete_favorite = 0x7f0800f9;

    public static final int iv_delete_type = 0x7f0800fa;

    public static final int iv_edit = 0x7f0800fb;

    public static final int iv_export = 0x7f0800fc;

    public static final int iv_favor = 0x7f0800fd;

    public static final int iv_favorite = 0x7f0800fe;

    public static final int iv_flash = 0x7f0800ff;

    public static final int iv_history = 0x7f080100;

    public static final int iv_icon = 0x7f080101;

    public static final int iv_import = 0x7f080102;

    public static final int iv_menu = 0x7f080103;

    public static final int iv_more = 0x7f080104;

    public static final int iv_move = 0x7f080105;

    public static final int iv_photo = 0x7f080106;

    public static final int iv_scan = 0x7f080107;

    public static final int iv_scan_line = 0x7f080108;

    public static final int iv_search_icon = 0x7f080109;

    public static final int iv_search_type = 0x7f08010a;

    public static final int iv_stat = 0x7f08010b;

    public static final int iv_state = 0x7f08010c;

    public static final int iv_submit = 0x7f08010d;

    public static final int iv_type = 0x7f08010e;

    public static final int iv_type2 = 0x7f08010f;

    public static final int iv_vip = 0x7f080110;

    public static final int line_root = 0x7f08011b;

    public static final int ll_content = 0x7f08011f;

    public static final int ll_create = 0x7f080120;

    public static final int ll_favorite = 0x7f080121;

    public static final int ll_feedback = 0x7f080122;

    public static final int ll_history = 0x7f080123;

    public static final int ll_menu = 0x7f080124;

    public static final int ll_model = 0x7f080125;

    public static final int ll_rate_us = 0x7f080126;

    public static final int ll_save = 0x7f080127;

    public static final int ll_scan = 0x7f080128;

    public static final int ll_search_favorite = 0x7f080129;

    public static final int ll_search_type = 0x7f08012a;

    public static final int ll_share = 0x7f08012b;

    public static final int ll_tools = 0x7f08012c;

    public static final int menuLayout = 0x7f080142;

    public static final int noEmptyView = 0x7f08016d;

    public static final int progressBar = 0x7f080188;

    public static final int ratingBar = 0x7f08018d;

    public static final int recyclerView = 0x7f080190;

    public static final int searchEdit = 0x7f0801a2;

    public static final int search_calendar = 0x7f0801a6;

    public static final int search_contact = 0x7f0801a8;

    public static final int search_email = 0x7f0801aa;

    public static final int search_geo = 0x7f0801ab;

    public static final int search_phone = 0x7f0801ae;

    public static final int search_sms = 0x7f0801b0;

    public static final int search_text = 0x7f0801b1;

    public static final int search_url = 0x7f0801b2;

    public static final int search_wifi = 0x7f0801b5;

    public static final int surfaceView = 0x7f0801db;

    public static final int tab_layout = 0x7f0801dd;

    public static final int title = 0x7f080200;

    public static final int toolBar = 0x7f080204;

    public static final int tvContent = 0x7f080210;

    public static final int tv_1 = 0x7f080211;

    public static final int tv_2 = 0x7f080212;

    public static final int tv_3 = 0x7f080213;

    public static final int tv_ad = 0x7f080214;

    public static final int tv_cancal = 0x7f080215;

    public static final int tv_check = 0x7f080216;

    public static final int tv_check1 = 0x7f080217;

    public static final int tv_check2 = 0x7f080218;

    public static final int tv_content = 0x7f080219;

    public static final int tv_create = 0x7f08021a;

    public static final int tv_date = 0x7f08021b;

    public static final int tv_detail = 0x7f08021c;

    public static final int tv_end_date = 0x7f08021d;

    public static final int tv_end_time = 0x7f08021e;

    public static final int tv_history = 0x7f08021f;

    public static final int tv_message = 0x7f080220;

    public static final int tv_model = 0x7f080221;

    public static final int tv_more = 0x7f080222;

    public static final int tv_ok = 0x7f080223;

    public static final int tv_price = 0x7f080224;

    public static final int tv_scan = 0x7f080225;

    public static final int tv_search_contact = 0x7f080226;

    public static final int tv_search_email = 0x7f080227;

    public static final int tv_search_favorite = 0x7f080228;

    public static final int tv_search_text = 0x7f080229;

    public static final int tv_search_type = 0x7f08022a;

    public static final int tv_search_url = 0x7f08022b;

    public static final int tv_start_date = 0x7f08022c;

    public static final int tv_start_time = 0x7f08022d;

    public static final int tv_submit = 0x7f08022e;

    public static final int tv_time = 0x7f08022f;

    public static final int tv_title = 0x7f080230;

    public static final int tv_type = 0x7f080231;

    public static final int tv_type2 = 0x7f080232;

    public static final int tv_utl_title = 0x7f080233;

    public static final int tv_yes = 0x7f080234;

    public static final int viewPager = 0x7f08023b;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_input_content = 0x7f0b001c;

    public static final int activity_main = 0x7f0b001d;

    public static final int activity_scanner_result = 0x7f0b001e;

    public static final int activity_splash = 0x7f0b001f;

    public static final int activity_vip = 0x7f0b0020;

    public static final int dialog_delete = 0x7f0b0039;

    public static final int dialog_edit = 0x7f0b003a;

    public static final int dialog_loading = 0x7f0b003b;

    public static final int dialog_rate_us = 0x7f0b003c;

    public static final int dialog_remove_ad = 0x7f0b003d;

    public static final int dialog_upgrade = 0x7f0b003e;

    public static final int dialog_vip = 0x7f0b003f;

    public static final int favorite_popup_window = 0x7f0b0040;

    public static final int fragment_aztec_input = 0x7f0b0041;

    public static final int fragment_calendar_input = 0x7f0b0042;

    public static final int fragment_codabar_input = 0x7f0b0043;

    public static final int fragment_code128_input = 0x7f0b0044;

    public static final int fragment_code39_input = 0x7f0b0045;

    public static final int fragment_code93_input = 0x7f0b0046;

    public static final int fragment_contact_input = 0x7f0b0047;

    public static final int fragment_create = 0x7f0b0048;

    public static final int fragment_create_qrcode = 0x7f0b0049;

    public static final int fragment_datamatrix_input = 0x7f0b004a;

    public static final int fragment_ean13_input = 0x7f0b004b;

    public static final int fragment_ean8_input = 0x7f0b004c;

    public static final int fragment_email_input = 0x7f0b004d;

    public static final int fragment_favorite = 0x7f0b004e;

    public static final int fragment_generate_code = 0x7f0b004f;

    public static final int fragment_geo_input = 0x7f0b0050;

    public static final int fragment_history = 0x7f0b0051;

    public static final int fragment_itf_input = 0x7f0b0052;

    public static final int fragment_pdf417_input = 0x7f0b0053;

    public static final int fragment_phone_input = 0x7f0b0054;

    public static final int fragment_scanner = 0x7f0b0055;

    public static final int fragment_sms_input = 0x7f0b0056;

    public static final int fragment_text_input = 0x7f0b0057;

    public static final int fragment_upca_input = 0x7f0b0058;

    public static final int fragment_upce_input = 0x7f0b0059;

    public static final int fragment_url_input = 0x7f0b005a;

    public static final int fragment_wifi_input = 0x7f0b005b;

    public static final int history_global_popup_window = 0x7f0b005c;

    public static final int history_native_ad_small = 0x7f0b005d;

    public static final int history_popup_window = 0x7f0b005e;

    public static final int native_ad_small = 0x7f0b0090;

    public static final int popup_message = 0x7f0b00a0;

    public static final int popup_search_layout = 0x7f0b00a1;

    public static final int popup_wifi_layout = 0x7f0b00a2;

    public static final int recycler_barcode_item = 0x7f0b00a3;

    public static final int recycler_clipboard_item = 0x7f0b00a4;

    public static final int recycler_favorite_empty = 0x7f0b00a5;

    public static final int recycler_favorite_item = 0x7f0b00a6;

    public static final int recycler_history_ad = 0x7f0b00a7;

    public static final int recycler_history_item = 0x7f0b00a8;

    public static final int recycler_history_title_item = 0x7f0b00a9;

    public static final int recycler_qrcode_item = 0x7f0b00aa;

    public static final int recycler_title_item = 0x7f0b00ab;

    public static final int toolbar = 0x7f0b00bf;

    public static final int tools_item = 0x7f0b00c0;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0c0000;

    public static final int ic_launcher_foreground = 0x7f0c0001;

    public static final int ic_launcher_round = 0x7f0c0002;
  }

  public static final class string {
    private string() {}

    public static final int PDF417 = 0x7f0f0000;

    public static final int ad = 0x7f0f001c;

    public static final int add_contact = 0x7f0f001d;

    public static final int add_event = 0x7f0f001e;

    public static final int address = 0x7f0f001f;

    public static final int all_day_event = 0x7f0f0020;

    public static final int app_name = 0x7f0f0022;

    public static final int aztec = 0x7f0f0025;

    public static final int barcode = 0x7f0f0026;

    public static final int body = 0x7f0f0027;

    public static final int calendar = 0x7f0f002a;

    public static final int call = 0x7f0f002b;

    public static final int camera = 0x7f0f002c;

    public static final int cancel = 0x7f0f002d;

    public static final int clipboard = 0x7f0f0033;

    public static final int codabar = 0x7f0f0034;

    public static final int code_128 = 0x7f0f0035;

    public static final int code_39 = 0x7f0f0036;

    public static final int code_93 = 0x7f0f0037;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f0f0038;

    public static final int connect = 0x7f0f0062;

    public static final int contact = 0x7f0f0063;

    public static final int copy = 0x7f0f0064;

    public static final int copy_tips = 0x7f0f0065;

    public static final int create = 0x7f0f0067;

    public static final int create_qr = 0x7f0f0068;

    public static final int data_matrix = 0x7f0f0069;

    public static final int description = 0x7f0f006b;

    public static final int ean_13 = 0x7f0f006c;

    public static final int ean_8 = 0x7f0f006d;

    public static final int email = 0x7f0f006e;

    public static final int enter = 0x7f0f006f;

    public static final int event_name = 0x7f0f0071;

    public static final int facebook_app_id = 0x7f0f0075;

    public static final int favorite = 0x7f0f0079;

    public static final int feedback = 0x7f0f007a;

    public static final int full_name = 0x7f0f007b;

    public static final int gcm_defaultSenderId = 0x7f0f007c;

    public static final int geo = 0x7f0f007d;

    public static final int get_directions = 0x7f0f007e;

    public static final int google_api_key = 0x7f0f007f;

    public static final int google_app_id = 0x7f0f0080;

    public static final int google_crash_reporting_api_key = 0x7f0f0081;

    public static final int google_storage_bucket = 0x7f0f0082;

    public static final int history = 0x7f0f0084;

    public static final int itf = 0x7f0f0087;

    public static final int latitude = 0x7f0f0088;

    public static final int location = 0x7f0f0092;

    public static final int longitude = 0x7f0f0093;

    public static final int message = 0x7f0f00a8;

    public static final int net_error = 0x7f0f00d0;

    public static final int no_permission = 0x7f0f00d1;

    public static final int notes = 0x7f0f00d2;

    public static final int open = 0x7f0f00dd;

    public static final int organization = 0x7f0f00de;

    public static final int password = 0x7f0f00df;

    public static final int pay_billing_unavailable = 0x7f0f00e5;

    public static final int pay_developer_error = 0x7f0f00e6;

    public static final int pay_error = 0x7f0f00e7;

    public static final int pay_feature_not_supported = 0x7f0f00e8;

    public static final int pay_item_already_owned = 0x7f0f00e9;

    public static final int pay_item_not_owned = 0x7f0f00ea;

    public static final int pay_item_unavailable = 0x7f0f00eb;

    public static final int pay_network_error = 0x7f0f00ec;

    public static final int pay_service_disconnected = 0x7f0f00ed;

    public static final int pay_service_timeout = 0x7f0f00ee;

    public static final int pay_service_unavailable = 0x7f0f00ef;

    public static final int pay_success = 0x7f0f00f0;

    public static final int pay_success_tips = 0x7f0f00f1;

    public static final int pay_user_cancel = 0x7f0f00f2;

    public static final int phone = 0x7f0f00f3;

    public static final int product = 0x7f0f00f4;

    public static final int project_id = 0x7f0f00f5;

    public static final int qr_code = 0x7f0f00f6;

    public static final int query = 0x7f0f00f7;

    public static final int required = 0x7f0f00f8;

    public static final int save_to_gallery = 0x7f0f0100;

    public static final int scan = 0x7f0f0101;

    public static final int scan_image = 0x7f0f0102;

    public static final int scan_results = 0x7f0f0103;

    public static final int search = 0x7f0f0104;

    public static final int send_email = 0x7f0f0106;

    public static final int send_sms = 0x7f0f0107;

    public static final int share = 0x7f0f0108;

    public static final int show_map = 0x7f0f0109;

    public static final int sms = 0x7f0f010a;

    public static final int subject = 0x7f0f010c;

    public static final int sure_favorites = 0x7f0f010d;

    public static final int sure_history = 0x7f0f010e;

    public static final int text = 0x7f0f010f;

    public static final int undefined = 0x7f0f0110;

    public static final int upc_a = 0x7f0f0111;

    public static final int upc_e = 0x7f0f0112;

    public static final int url = 0x7f0f0113;

    public static final int web_search = 0x7f0f0115;

    public static final int wifi = 0x7f0f0116;

    public static final int wifi_name = 0x7f0f0117;
  }

  public static final class style {
    private style() {}

    public static final int AppTheme = 0x7f100008;

    public static final int check_text = 0x7f1002e6;

    public static final int menu_icon = 0x7f1002ef;

    public static final int menu_layout = 0x7f1002f0;

    public static final int menu_text = 0x7f1002f1;

    public static final int top_icon = 0x7f1002f3;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] RatingBar = { 0x7f0302ed, 0x7f0302ee, 0x7f0302ef, 0x7f0302f0, 
          0x7f0302f1 };

    public static final int RatingBar_starCount = 0;

    public static final int RatingBar_starImageSize = 1;

    public static final int RatingBar_starNormal = 2;

    public static final int RatingBar_starSelect = 3;

    public static final int RatingBar_starStep = 4;
  }

  public static final class xml {
    private xml() {}

    public static final int file_paths = 0x7f120001;
  }
}
