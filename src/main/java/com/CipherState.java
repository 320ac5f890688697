/*
 * Holds, as plain mutable int fields with no methods, the state that BlockTransform steps read and
 * write in place. Every field starts at zero when an instance is made, and nothing here resets it,
 * so a reused instance carries values from earlier steps into later ones. Because the steps change
 * the same fields, the order in which they run over one instance decides the result.
 */
package com;

/** The words the bitslice steps share; each bit position is one independent lane. */
final class CipherState {
    /**
     * Each int is 32 bits wide, so with one lane per bit position a single word carries 32 lanes
     * side by side, and Java's bitwise operators act on all of them at once.
     */
    int A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, a, aA, aB;
    int aC, aD, aE, aF, aG, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY;
    int aZ, aa, ab, ac, ad, ae, af, ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at, au, av;
    int aw, ax, ay, az, b, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR;
    int bS, bT, bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo;
    int bp, bq, br, bs, bt, bu, bv, bw, bx, by, bz, c, cA, cB, cC, cD, cE, cF, cG, ca, cb, cc, cd;
    int ce, cf, cg, ch, ci, cj, ck, cl, cm, cn, co, cp, cq, cr, cs, ct, cu, cv, cw, cx, cy, cz, d;
    /**
     * The numbered r and slice words are ordinary fields like the others; the class enforces no
     * order or grouping among them.
     */
    int e, f, g, h, i, j, k, l, m, n, o, p, q, r, r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11;
    int r12, r13, r14, r15, r16, r17, r18, r19, r20, r21, r22, r23, r24, r25, r26, r27, r28, r29;
    int r30, r31, r32, r33, r34, r35, r36, r37, r38, r39, r40, r41, r42, r43, r45, r46, r47, r48;
    int r49, r50, r51, r52, r53, r54, r55, r56, r57, r58, r59, r60, r61, r62, r63, r64, r65, r66;
    int r70, r71, r72, r73, r74, r76, r77, r78, r79, r80, r81, r82, r83, r84, r85, r86, r87, r88;
    int r89, r90, r91, r92, r93, r94, r95, r96, r97, r98, r99, r100, r101, r102, r103, r104, r105;
    int r106, r107, r108, r109, r110, r111, r112, r113, r114, r115, r116, r117, r118, r119, r120;
    int r121, r122, r123, r124, r125, r126, r127, r128, r129, r130, r131, r132, r133, r134, r135;
    int r136, r137, r138, r139, r140, r141, r142, r143, r144, r145, r146, r147, r148, r149, r150;
    int r151, r152, r153, r154, r155, r156, r157, r158, r159, r160, r161, r162, r163, r164, r165;
    int r166, r167, r168, s, slice0, slice1, slice2, slice3, slice4, slice5, slice6, slice7;
    int slice8, slice9, slice10, slice11, slice12, slice13, slice14, slice15, slice16, slice17;
    int slice18, slice19, slice20, slice21, slice22, slice23, slice24, slice25, slice26, slice27;
    int slice28, slice29, slice30, slice31, slice32, slice33, slice34, slice35, slice36, slice37;
    int slice38, slice39, slice40, slice41, slice42, slice43, slice44, slice45, slice46, slice47;
    int slice48, slice49, slice50, slice51, slice52, slice53, slice54, slice55, slice56, slice57;
    int slice58, slice59, slice60, slice61, slice62, slice63, slice64, slice65, slice66, slice67;
    int slice68, slice69, slice70, slice71, slice72, slice73, slice74, slice75, slice76, slice77;
    int slice78, slice79, slice80, slice81, slice82, slice83, slice84, slice85, slice86, slice87;
    int slice88, slice89, slice90, slice91, slice92, slice93, slice94, slice95, slice96, slice97;
    int slice98, slice99, slice100, slice101, slice102, slice103, slice104, slice105, slice106;
    int slice107, slice108, slice109, slice110, slice111, slice112, slice113, slice114, slice115;
    int slice116, slice118, slice119, slice120, slice121, slice122, slice123, slice124, slice125;
    int slice126, slice127, slice128, slice129, slice130, slice131, slice132, slice133, slice134;
    int slice135, slice136, slice137, slice138, slice139, slice140, slice141, slice142, slice143;
    int slice144, slice145, slice146, slice147, slice148, slice149, slice150, slice151, slice152;
    int slice153, slice154, slice155, slice156, slice157, slice158, slice159, slice160, slice161;
    int slice162, slice163, slice164, slice165, slice166, slice168, slice169, slice170, slice171;
    int slice172, slice173, slice175, slice176, slice177, slice179, slice180, slice181, slice182;
    int slice183, slice184, slice185, slice186, slice187, slice188, slice189, slice190, slice191;
    /**
     * The fields are package-private, so only code in package com reads or writes them, and the
     * class is final, so every word of the state is declared here.
     */
    int slice192, slice193, slice194, t, u, v, w, x, y, z;
}
