#!/usr/bin/env python3
"""Regenerates res/values/ids.xml, public.xml, colors.xml, styles.xml and the placeholder
drawables from the resource constants the code uses. Run from the project root."""
import re, glob, collections, os, zlib, struct, hashlib
J='src/main/java/'
src={f:open(f,encoding='utf-8').read() for f in glob.glob(J+'com/**/*.java',recursive=True)}
code="\n".join(v for k,v in src.items() if '/com/app/res/' not in k and '/com/quanotia/resource/' not in k)
def consts(p): return {n:int(v) for n,v in re.findall(r'public static final int (\w+)\s*=\s*(-?\d+)',open(J+p).read())}
def used(cls,p):
    cs=consts(p); u=set(re.findall(r'\b'+cls+r'\.(\w+)',code)); return {n:cs[n] for n in u if n in cs}
ids={}; 
for c,p in [('ViewIds','com/app/res/ViewIds.java'),('IdRes','com/quanotia/resource/IdRes.java')]:
    for n,v in used(c,p).items():
        assert ids.get(n,v)==v,(n,v,ids[n]); ids[n]=v
draw=used('DrawableRes','com/app/res/DrawableRes.java')
col=used('ColorRes','com/app/res/ColorRes.java')
sty={}
for c,p in [('StyleIds','com/app/res/StyleIds.java'),('StyleRes','com/quanotia/resource/StyleRes.java')]: sty.update(used(c,p))
lay={}
for c,p in [('LayoutIds','com/app/res/LayoutIds.java'),('LayoutRes','com/quanotia/resource/LayoutRes.java')]: lay.update(used(c,p))
extra=set(); 
for f in glob.glob('src/main/res/values/extra_*.xml'): pass
r=collections.defaultdict(set)
for t,n in re.findall(r'(?<![.\w])R\.(\w+)\.(\w+)',code): r[t].add(n)
R='src/main/res/'
os.makedirs(R+'values',exist_ok=True); os.makedirs(R+'drawable',exist_ok=True)
# ids
allids=sorted(set(ids)|r['id'])
open(R+'values/ids.xml','w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'+''.join('    <item type="id" name="%s"/>\n'%n for n in allids)+'</resources>\n')
# colours: by name where the name says it, else a mid tone from the name
named={'white':'#FFFFFF','black':'#000000','transparent':'#00000000','red':'#D32F2F','green':'#388E3C','blue':'#1976D2','grey':'#9E9E9E','orange':'#F57C00','darkblue':'#0D47A1','darkred':'#8B0000'}
def tone(n):
    h=hashlib.md5(n.encode()).digest(); return '#%02X%02X%02X'%(60+h[0]%140,60+h[1]%140,60+h[2]%140)
cols=sorted(set(col)|r['color'])
open(R+'values/colors.xml','w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'+''.join('    <color name="%s">%s</color>\n'%(n,named.get(n,tone(n))) for n in cols)+'</resources>\n')
styles=sorted(set(sty)|r['style'])
def style(n):
    if n=='ProgressHUD': body='        <item name="android:windowBackground">@android:color/transparent</item>\n        <item name="android:windowNoTitle">true</item>\n'
    else: body='        <item name="android:windowNoTitle">true</item>\n'
    return '    <style name="%s" parent="@android:style/Theme.Dialog">\n%s    </style>\n'%(n,body)
open(R+'values/styles.xml','w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'+''.join(style(n) for n in styles)+'</resources>\n')
# placeholder drawables: one solid 16x16 square each, colour from the name
def png(path,rgb):
    raw=b''.join(b'\x00'+bytes(rgb)*16 for _ in range(16))
    ch=lambda t,d: struct.pack('>I',len(d))+t+d+struct.pack('>I',zlib.crc32(t+d)&0xffffffff)
    open(path,'wb').write(b'\x89PNG\r\n\x1a\n'+ch(b'IHDR',struct.pack('>IIBBBBB',16,16,8,2,0,0,0))+ch(b'IDAT',zlib.compress(raw))+ch(b'IEND',b''))
draws=sorted(set(draw)|r['drawable'])
for n in draws:
    if glob.glob(R+'drawable*/%s.*'%n): continue
    h=hashlib.md5(n.encode()).digest(); png(R+'drawable/%s.png'%n,(40+h[0]%180,40+h[1]%180,40+h[2]%180))
# pins: only resources that exist
pins=[]
for n,v in sorted(ids.items(),key=lambda x:x[1]): pins.append(('id',n,v))
for n,v in sorted(draw.items(),key=lambda x:x[1]): pins.append(('drawable',n,v))
for n,v in sorted(col.items(),key=lambda x:x[1]): pins.append(('color',n,v))
for n,v in sorted(sty.items(),key=lambda x:x[1]): pins.append(('style',n,v))
for n,v in sorted(lay.items(),key=lambda x:x[1]):
    if os.path.exists(R+'layout/%s.xml'%n): pins.append(('layout',n,v))
pins.append(('string','app_name',consts('com/app/res/StringIds.java')['app_name']))
extra=R+'values/public_extra.txt'
open(R+'values/public.xml','w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'+''.join('    <public type="%s" name="%s" id="0x%08x"/>\n'%p for p in pins)+'</resources>\n')
print('ids',len(allids),'pins',len(pins),'layouts pinned',sum(1 for p in pins if p[0]=='layout'),'of',len(lay))
print('layouts missing:',' '.join(sorted(n for n in lay if not os.path.exists(R+'layout/%s.xml'%n))))
print('R.layout missing:',' '.join(sorted(n for n in r['layout'] if not os.path.exists(R+'layout/%s.xml'%n))))
