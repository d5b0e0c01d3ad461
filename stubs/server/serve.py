"""Stand-in for the promo server, which can't be had here. It serves this folder (the two strip
lists, the exit list and the privacy policy page) on loopback, and the lists' icons: plain squares
of one colour each, made as PNG on request.

Usage: python3 stubs/server/serve.py [PORT]   (8642 by default, as in exit.AppHelper.base_url)
"""
import http.server
import os
import struct
import sys
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
ICONS = {'/icon_blue.png': (0x15, 0x65, 0xC0), '/icon_orange.png': (0xEF, 0x6C, 0x00),
         '/icon_purple.png': (0x6A, 0x1B, 0x9A)}


def png(rgb, size=96):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = (b'\x00' + bytes(rgb) * size) * size
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


class Handler(http.server.SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=HERE, **kwargs)

    def do_GET(self):
        if self.path not in ICONS:
            return super().do_GET()
        body = png(ICONS[self.path])
        self.send_response(200)
        self.send_header('Content-Type', 'image/png')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8642
    http.server.ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
